package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.BaseAdData;

/** View-side settings derived from an ad. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Whether shakes are blocked on the ad: an ad that is not interactive takes no shake. */
    public static boolean getInteractionParam(BaseAdData ad) {
        return ad == null || !ad.isInteractive;
    }
}
