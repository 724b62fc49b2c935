package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;

/** The values an API ad's show, click and close reports carry after the common ones. */
public final class ReportExtras {

    private ReportExtras() {
    }

    /** The source's network and slot, and the ad's id and creative. */
    public static String build(AdInfo adInfo, BaseAdData adData) {
        return "sdk=" + adInfo.getSdkCode() + "&pos=" + adInfo.getPlatformPosId()
                + "&ad=" + adData.adId + "&creative=" + adData.creativeId;
    }
}
