/*
 * Describes an ad area either by four integer edges or by three ratios, with two flags recording
 * how the edges were made. The static factories set those flags: createUnset and createFixed mark
 * the result fixed, createOffset marks it offset after shifting it by an optional point, and
 * createZero sets neither. isValid accepts an instance that has a ratio or is fixed, while isUnset
 * looks only at the edges, so the two checks can both be true at once.
 */
package adconfig;

import android.graphics.Point;

public class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public float ratioX;
    public float ratioY;
    public float ratioZ;

    public boolean fixed = false;

    public boolean offset = false;

    public Bounds(float ratioX, float ratioY, float ratioZ) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.ratioZ = ratioZ;
    }

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * All edges are -999 and fixed is true, so the result is both isUnset() and isValid().
     */
    public static Bounds createUnset() {
        Bounds bounds = new Bounds(-999, -999, -999, -999);
        bounds.fixed = true;
        return bounds;
    }

    public static Bounds createFixed(int left, int top, int right, int bottom) {
        Bounds bounds = new Bounds(left, top, right, bottom);
        bounds.fixed = true;
        return bounds;
    }

    /**
     * A null offset keeps the edges as given but still sets the offset flag; e.g. edges (10, 20,
     * 110, 220) with offset (5, -3) become (15, 17, 115, 217).
     */
    public static Bounds createOffset(int left, int top, int right, int bottom, Point offset) {
        Bounds bounds;
        if (offset != null) {
            bounds = new Bounds(left + offset.x, top + offset.y, right + offset.x, bottom + offset.y);
        } else {
            bounds = new Bounds(left, top, right, bottom);
        }
        bounds.offset = true;
        return bounds;
    }

    /**
     * Neither flag nor any ratio is set, so isValid() is false and isUnset() is true.
     */
    public static Bounds createZero() {
        return new Bounds(0, 0, 0, 0);
    }

    /**
     * The cast truncates toward zero, e.g. ratioX 0.759 gives 75 and -0.559 gives -55; the Y and Z
     * versions below work the same way.
     */
    public int getRatioXPercent() {
        return (int) (ratioX * 100);
    }

    public int getRatioYPercent() {
        return (int) (ratioY * 100);
    }

    public int getRatioZPercent() {
        return (int) (ratioZ * 100);
    }

    public boolean isValid() {
        return hasRatio() || isFixed();
    }

    public boolean isFixed() {
        return fixed;
    }

    // -999 on any edge marks it as unset; all-zero bounds count as unset too
    public boolean isUnset() {
        return left == -999 || top == -999 || right == -999 || bottom == -999 || (left == 0 && top == 0 && right == 0 && bottom == 0);
    }

    /**
     * All three ratios at exactly zero counts as no ratio, which is the state of any instance
     * built from edges.
     */
    public boolean hasRatio() {
        return ratioX != 0 || ratioY != 0 || ratioZ != 0;
    }

    public boolean isOffset() {
        return offset;
    }
}
