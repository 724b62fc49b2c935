package ad.request;

import com.galtedor.adsdk.base.AdInfo;

import ad.interstitial.InterstitialAdapter;

/** The network of an ad source as the reports and the frequency caps name it, and the source's price. */
public final class AdPlatformUtils {

    private AdPlatformUtils() {
    }

    /** The network's code as a number ("1" GDT ... "43" Tanx, "0" the API ads); 0 when it is not one. */
    public static int getPlatformCode(AdInfo ad) {
        try {
            return Integer.parseInt(ad.getSdkCode());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The network's name, the key of its frequency caps. */
    public static String getPlatformNameOf(AdInfo ad) {
        if (ad.getRenderType() == 0) {
            return "api";
        }
        switch (String.valueOf(ad.getSdkCode())) {
            case "1":
                return "gdt";
            case "2":
                return "csj";
            case "8":
                return "baidu";
            case "14":
                return "ks";
            case "18":
                return "qy";
            case "19":
                return "jd";
            case "43":
                return "tanx";
            default:
                return String.valueOf(ad.getSdkCode());
        }
    }

    /**
     * The price of a loaded source, the one the host bids with: a network ad's discounted bid, an
     * API source's config price. radst, the server's price strategy, is applied where API ads are
     * parsed; the price is read here as it stands.
     */
    public static int getPlatformCodeOr(AdInfo ad, int radStatus) {
        InterstitialAdapter adapter = ad.getAdapter();
        return adapter != null ? adapter.getDiscountedPrice() : ad.getEcpm();
    }
}
