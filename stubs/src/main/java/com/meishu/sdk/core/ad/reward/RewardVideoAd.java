// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): a loaded reward video; the "video" is a full-screen placeholder that ends and rewards once shown.
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.s2s.ISBidding;
import com.meishu.sdk.core.utils.ResultBean;
import com.telrolia.stubs.Placeholder;

import java.util.HashMap;

public class RewardVideoAd implements ISBidding {
    private final String pid;
    private final RewardAdEventListener eventListener;
    private InteractionListener interactionListener;
    private RewardAdMediaListener mediaListener;

    RewardVideoAd(String pid, RewardAdEventListener eventListener) {
        this.pid = pid;
        this.eventListener = eventListener;
    }

    public ResultBean getData() {
        return new ResultBean();
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void setMediaListener(RewardAdMediaListener listener) {
        mediaListener = listener;
    }

    public void showAd(Activity activity) {
        Placeholder.showFullScreen(activity, pid, () -> {
            interactionListener.onAdExposure();
            mediaListener.onVideoStart();
            mediaListener.onVideoCompleted();
            eventListener.onReward(new HashMap<>());
        }, () -> interactionListener.onAdClicked(), () -> interactionListener.onAdClosed());
    }

    @Override
    public void sendWinNotice(int price) {
    }

    @Override
    public void sendLossNotice(int winPrice, int reason) {
    }
}
