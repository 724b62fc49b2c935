// Stand-in for the Tanx ad SDK (com.alimm.tanx): the ad loader. Load listener letters: a error, b loaded, c timed out; reward: b error, c loaded, d cached, e timed out.
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxAdLoader {
    void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener, long timeout);

    void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeout);

    <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener);

    interface OnAdLoadListener<T> {
        void a(TanxError error);

        void b(List<T> ads);

        void c();
    }

    interface OnRewardAdLoadListener<T> {
        void b(TanxError error);

        void c(List<T> ads);

        void d(T ad);

        void e();
    }

    interface OnBiddingListener<T> {
        void a(List<T> ads);
    }
}
