package ad.request;

/** A config entry with a name, a value and a type code. */
public class TextWithCode {
    public String name;
    public String value;
    public int code;

    public TextWithCode() {
    }
}
