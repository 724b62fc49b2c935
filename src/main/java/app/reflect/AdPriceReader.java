package app.reflect;

/**
 * Reads the price of a CSJ ad through the price readers, one per SDK build (C, E, F), taking the
 * first that finds one; 0 when none does.
 */
public final class AdPriceReader {

    private AdPriceReader() {
    }

    public static double readPrice(Object ad) {
        if (ad == null) {
            return 0.0;
        }
        double price = PriceReflectorC.extractPrice(ad);
        if (price <= 0) {
            price = PriceReflectorE.extractPrice(ad);
        }
        if (price <= 0) {
            price = PriceReflectorF.extractPrice(ad);
        }
        return price;
    }
}
