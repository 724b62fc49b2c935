package ad.request;

/** A download event for the dispatcher: its URL and kind, stamped with the time it happened. */
public class TimestampedValue {
    public final String url;
    public final int type;
    public final long timestamp;

    public TimestampedValue(String url, int type, long timestamp) {
        this.url = url;
        this.type = type;
        this.timestamp = timestamp;
    }
}
