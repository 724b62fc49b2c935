package com.ixvovo.openadsdk.utils;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.UnifyAdInfo;

/**
 * Settings an ad carries.
 */
public class AdUtils {

    /**
     * Whether the ad's video starts muted; true when the ad does not say.
     */
    public static boolean isMutedByDefault(INativeAd ad) {
        return !(ad instanceof UnifyAdInfo) || ((UnifyAdInfo) ad).isMuted();
    }

    /**
     * The seconds the ad must be watched, 0 when the ad does not say.
     */
    public static int getDuration(INativeAd ad) {
        return ad instanceof UnifyAdInfo ? ((UnifyAdInfo) ad).getDuration() : 0;
    }
}
