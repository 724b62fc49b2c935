package app.permission;

/**
 * Price arithmetic of the bid round: a source's discount (a percent in the config, 0..100) as the
 * ratio taken off its price, and the ratio applied to the prices sent in win and loss notices. The
 * config carries no such ratio, so those prices go out as they are (ratio 1).
 */
public final class PriceUtil {

    static final float NOTICE_RATIO = 1f;

    private PriceUtil() {
    }

    /** The discount percent as a ratio in 0..1; values outside 0..100 are clamped. */
    public static float getDiscountRate(int percent) {
        return Math.max(0, Math.min(100, percent)) / 100f;
    }

    public static float getDiscountRatio(int percent) {
        return getDiscountRate(percent);
    }

    public static float getDiscountPercent(int percent) {
        return getDiscountRate(percent);
    }

    public static float getDiscount(int percent) {
        return getDiscountRate(percent);
    }

    public static float toRatio(int percent) {
        return getDiscountRate(percent);
    }

    public static float toRate(int percent) {
        return getDiscountRate(percent);
    }

    public static float toDiscountRatio(int percent) {
        return getDiscountRate(percent);
    }

    public static float discountRate(int percent) {
        return getDiscountRate(percent);
    }

    public static float discountRatio(int percent) {
        return getDiscountRate(percent);
    }

    public static float discountOf(int percent) {
        return getDiscountRate(percent);
    }

    public static float parseRatio(int percent) {
        return getDiscountRate(percent);
    }

    public static float b(int percent) {
        return getDiscountRate(percent);
    }

    /** The ratio applied to the price sent in win and loss notices. */
    public static float getRatio() {
        return NOTICE_RATIO;
    }

    public static float getScale() {
        return getRatio();
    }

    public static float getWinRatio() {
        return getRatio();
    }

    public static float getWinRate() {
        return getRatio();
    }

    public static float getWinPriceRatio() {
        return getRatio();
    }

    public static float getPriceRatio() {
        return getRatio();
    }

    public static float getReportRatio() {
        return getRatio();
    }

    public static float bidRatio() {
        return getRatio();
    }

    public static float getLossRatio() {
        return getRatio();
    }

    public static float getLossPriceRatio() {
        return getRatio();
    }

    public static float getLossFactor() {
        return getRatio();
    }

    public static float lossFactor() {
        return getRatio();
    }

    public static float lossPriceRatio() {
        return getRatio();
    }

    public static float a() {
        return getRatio();
    }
}
