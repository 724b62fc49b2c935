package ad.request;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.nativ.NativeAdData;

import java.util.List;

import core.AdAdapter;

/** A source's network (by its config "sdk_code") and its price. */
public final class AdPlatformUtils {

    private AdPlatformUtils() {
    }

    /** The network's code as the config names it; "0" for the SDK's own ads. */
    public static String getPlatformCode(AdInfo item) {
        String code = item == null ? null : item.getSdkCode();
        return code == null || code.isEmpty() ? "0" : code;
    }

    /** The networks of the round's ads (a native ad by its source), comma-separated. */
    public static String getPlatformCodes(List<? extends BaseAdData> items) {
        StringBuilder codes = new StringBuilder();
        if (items != null) {
            for (BaseAdData item : items) {
                if (codes.length() > 0) {
                    codes.append(',');
                }
                codes.append(getPlatformCode(item instanceof NativeAdData ? ((NativeAdData) item).adSource : (AdInfo) item));
            }
        }
        return codes.toString();
    }

    /** The network's name, also the key its click and exposure limits are counted under. */
    public static String getPlatformNameOf(AdInfo item) {
        switch (getPlatformCode(item)) {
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
                return "api";
        }
    }

    /**
     * The source's price in the round: a bidding source (bid type 1) what its network ad bid (or
     * its first own ad's price), any other its config price.
     */
    public static int getEcpm(AdInfo item) {
        if (item == null) {
            return 0;
        }
        if (item.getBidType() == 1) {
            AdAdapter adapter = item.getAdapter() != null ? item.getAdapter() : item.getRewardAdapter();
            if (adapter != null) {
                return adapter.getBidPrice();
            }
            List<NativeAdData> ads = item.getNativeAdList();
            if (ads != null && !ads.isEmpty()) {
                return ads.get(0).ecpm;
            }
        }
        return item.getEcpm();
    }

    /** The winner's price under the config's "radst" strategy: 1 the round's price, else the config price. */
    public static int calculatePrice(AdInfo item, int radStrategy) {
        return radStrategy == 1 ? getEcpm(item) : item.getEcpm();
    }
}
