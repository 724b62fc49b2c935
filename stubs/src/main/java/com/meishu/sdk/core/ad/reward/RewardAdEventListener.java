// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): the load and reward of a reward ad.
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Map;

public interface RewardAdEventListener {
    void onAdReady(RewardVideoAd ad);

    void onVideoCached(RewardVideoAd ad);

    void onReward(Map<String, Object> extra);

    void onAdError(AdErrorInfo error);
}
