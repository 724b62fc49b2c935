// Stand-in for the Octopus ad SDK (com.octopus.ad): a reward video; the "video" is a full-screen placeholder that ends and rewards once shown.
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import com.telrolia.stubs.Placeholder;

public class RewardVideoAd extends AdBase {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adId, RewardVideoAdListener listener) {
        super(adId);
        this.listener = listener;
    }

    public void loadAd() {
        answer(() -> {
            listener.onRewardVideoAdLoaded();
            listener.onRewardVideoCached(true);
        }, () -> listener.onRewardVideoAdFailedToLoad(-1));
    }

    public void show(Activity activity) {
        Placeholder.showFullScreen(activity, adId, () -> {
            listener.onRewardVideoAdShown();
            listener.onRewardVideoAdComplete();
            listener.onRewarded(new RewardItem());
        }, listener::onRewardVideoAdClicked, listener::onRewardVideoAdClosed);
    }
}
