// Stand-in for the Tanx ad SDK (com.alimm.tanx): a rendered splash ad; its listener's methods keep the SDK's one-letter names.
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.view.View;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxSplashExpressAd {
    void setOnSplashAdListener(OnSplashAdListener listener);

    View getAdView();

    BidInfo getBidInfo();

    TanxBiddingInfo getBiddingInfo();

    void setBiddingResult(TanxBiddingInfo biddingInfo);

    interface OnSplashAdListener {
        /** Clicked. */
        void a();

        /** Closed. */
        void b();

        /** Finished. */
        void c();

        /** Rendered. */
        void d(ITanxSplashExpressAd ad);

        /** Shaken. */
        void e();

        /** Shown. */
        void f();

        /** Show error. */
        void g(TanxError error);
    }
}
