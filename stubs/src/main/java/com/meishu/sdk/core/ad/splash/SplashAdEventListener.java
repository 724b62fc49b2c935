// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): the load and life of a splash.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface SplashAdEventListener {
    void onAdReady(ISplashAd ad);

    void onAdError(AdErrorInfo error);

    default void onAdPresent(ISplashAd ad) {
    }

    default void onAdTick(long millisUntilFinished) {
    }

    default void onAdSkip(ISplashAd ad) {
    }

    default void onAdTimeOver(ISplashAd ad) {
    }
}
