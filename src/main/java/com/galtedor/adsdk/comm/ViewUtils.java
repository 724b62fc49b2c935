package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;

import java.util.List;

import ad.request.AdPlatformUtils;

/** View-side settings derived from an ad. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Whether shakes are blocked on the ad: an ad that is not interactive takes no shake. */
    public static boolean getInteractionParam(BaseAdData ad) {
        return ad == null || !ad.isInteractive;
    }

    /**
     * The round's pick among the loaded sources (AdManager.isLoaded): with ecpmType 1 (bidding)
     * the highest price (AdPlatformUtils.getEcpm), else the first in config order (seq); a tie
     * goes to the earlier source. Null when none loaded.
     */
    public static AdInfo selectBestAd(List<AdInfo> items, int ecpmType) {
        AdInfo best = null;
        if (items == null) {
            return null;
        }
        for (AdInfo item : items) {
            if (!AdManager.isLoaded(item)) {
                continue;
            }
            if (best == null) {
                best = item;
            } else if (ecpmType == 1 ? AdPlatformUtils.getEcpm(item) > AdPlatformUtils.getEcpm(best)
                    : item.getSourceId() < best.getSourceId()) {
                best = item;
            }
        }
        return best;
    }
}
