// Stand-in for the Tanx ad SDK (com.alimm.tanx): the events of a feed video, under the SDK's one-letter names.
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

public interface ITanxFeedVideoAdListener {
    /** The view shown while loading. */
    View a();

    /** The view shown on error. */
    View b();

    /** Load error. */
    void c(TanxError error);

    /** Progress: total and played time. */
    void d(long totalTime, long playedTime);

    /** Started. */
    void e(ITanxFeedAd ad);

    /** Paused. */
    void f(ITanxFeedAd ad);

    /** Completed. */
    void g();

    /** Player error. */
    void h(TanxPlayerError error);

    /** Ready. */
    void i(ITanxFeedAd ad);
}
