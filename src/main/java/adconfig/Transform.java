/*
 * Stores a ratio and three axis offsets taken from the constructor.
 */
package adconfig;

public class Transform {

    public float ratio;

    public float offsetX;

    public float offsetY;

    public float offsetZ;

    /**
     * The offsets are copied only when offset is non-zero; with offset 0 they stay 0f whatever x,
     * y and z are.
     */
    public Transform(float ratio, float x, float y, float z, float offset) {
        this.ratio = ratio;
        if (offset != 0) {
            offsetX = x;
            offsetY = y;
            offsetZ = z;
        }
    }
}
