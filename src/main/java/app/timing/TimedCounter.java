/*
 * Holds a count paired with a long timestamp, both public and freely settable; the class never
 * compares, resets or updates them together.
 */
package app.timing;

public class TimedCounter {
    public int count;
    public long timestamp;

    public TimedCounter(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }
}
