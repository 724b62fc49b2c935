// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): loads ads and answers on the main looper.
package com.kwad.sdk.api;

import com.telrolia.stubs.Placeholder;

public class KsLoadManager {

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        Placeholder.post(() -> {
            if (!KsAdSDK.isInitialised() || scene.posId <= 0) {
                listener.onError(40003, "no init or no pos id");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(String.valueOf(scene.posId)));
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }
}
