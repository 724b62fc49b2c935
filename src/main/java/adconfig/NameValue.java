/*
 * Pairs a name string with a value string in mutable public fields.
 */
package adconfig;

public class NameValue {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
