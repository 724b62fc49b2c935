// Stand-in for the Tanx ad SDK (com.alimm.tanx): the ad loader; its listener's methods keep the SDK's one-letter names.
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxAdLoader {
    void loadSplashAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeoutMillis);

    <T> void biddingResult(List<T> ads, OnBiddingListener<T> listener);

    interface OnAdLoadListener<T> {
        /** Load error. */
        void a(TanxError error);

        /** Loaded. */
        void b(List<T> ads);

        /** Timed out. */
        void c();
    }

    interface OnBiddingListener<T> {
        void onResult(List<T> ads);
    }
}
