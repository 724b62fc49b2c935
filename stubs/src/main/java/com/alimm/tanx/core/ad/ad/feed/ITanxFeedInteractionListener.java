// Stand-in for the Tanx ad SDK (com.alimm.tanx): the events of a bound feed ad, under the SDK's one-letter names.
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

public interface ITanxFeedInteractionListener {
    /** Shown. */
    void a(ITanxFeedAd ad);

    /** Clicked. */
    void b(TanxAdView view, ITanxFeedAd ad);

    /** Clicked, as the base ad. */
    void c(TanxAdView view, ITanxAd ad);

    /** Closed. */
    void d();

    /** Shaken. */
    void e();

    /** Shown, as the base ad. */
    void f(ITanxAd ad);
}
