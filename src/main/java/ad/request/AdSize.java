package ad.request;

/** A width and height in pixels; a click point travels in it too (x as width, y as height). */
public class AdSize {
    public int width;
    public int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
