package com.galtedor.adsdk.comm;

import android.text.TextUtils;

import com.galtedor.adsdk.base.BaseAdData;

/** Keys derived from an ad for its reports and its transparent H5 screen. */
public final class AdMetaUtils {

    private AdMetaUtils() {
    }

    /** The ad's id, else its identity; reports of one ad share it. */
    public static String getDefaultReportKey(BaseAdData ad) {
        return !TextUtils.isEmpty(ad.adId) ? ad.adId : String.valueOf(ad.getIdentityHash());
    }

    /** What the transparent H5 screen hands back with its deep-link report: the ad's report key. */
    public static String getTransparentExtra(BaseAdData ad) {
        return ad.getReportKey();
    }

    /** Whether a click on a market ad asks before it downloads: when the ad asks for it (downloadStep 1). */
    public static boolean shouldConfirmDownload(BaseAdData ad) {
        return ad.downloadStep == 1;
    }
}
