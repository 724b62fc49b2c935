package com.ixvovo.openadsdk.template.rendering.reward;

import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;

import java.util.Map;

/**
 * What a reward ad reports to the app: the template events, the reward and the end of the video.
 */
public interface IRewardInteractionListener extends ITemplateInteractionListener {

    void onRewardArrived(boolean isRewardValid, int rewardType, Map<String, String> extra);

    void onAdFinished();
}
