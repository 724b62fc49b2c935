// Stand-in for the Tanx ad SDK (com.alimm.tanx): the feed loader; its listener's methods keep the SDK's one-letter names.
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxRequestLoader {
    void request(TanxAdSlot adSlot, ITanxRequestListener<ITanxFeedAd> listener);

    <T> void biddingResult(List<T> ads, OnBiddingListener<T> listener);

    interface ITanxRequestListener<T> {
        /** Error. */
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
