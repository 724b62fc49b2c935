// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): the listener of a hot splash ad.
package com.heytap.msp.mobad.api.listener;

public interface IHotSplashListener {
    void onAdReady();

    void onAdShow(String spaceId);

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(int code, String message);
}
