package com.ixvovo.openadsdk.api;

import com.ixvovo.openadsdk.template.rendering.reward.RewardExpressAd;
import com.ixvovo.openadsdk.template.rendering.table.TableScreenExpressAd;

import java.util.List;

/**
 * Loads template ads from the ad server.
 */
public interface IAdLoader {

    void loadRewardAd(AdSlot adSlot, OnTemplateAdLoadListener<RewardExpressAd> listener);

    void loadTableScreenAd(AdSlot adSlot, OnTemplateAdLoadListener<TableScreenExpressAd> listener);

    interface OnTemplateAdLoadListener<T> {

        void onAdLoaded(List<T> ads);

        void onAdLoadErr(int code, String message);
    }
}
