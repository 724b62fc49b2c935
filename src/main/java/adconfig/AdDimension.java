package adconfig;

/**
 * Three numbers of the ad's layout: a kind (layout type, or the gift rain's switch), then two
 * values (the area's width and height, or the gift rain's duration and delay).
 */
public class AdDimension {
    public int type;
    public int duration;
    public int delay;

    public AdDimension(int type, int duration, int delay) {
        this.type = type;
        this.duration = duration;
        this.delay = delay;
    }

    /** Set only when a kind is given and both values are positive. */
    public boolean isValid() {
        return type > 0 && duration > 0 && delay > 0;
    }
}
