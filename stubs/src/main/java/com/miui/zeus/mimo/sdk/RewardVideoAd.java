// Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): a reward video; the "video" is a full-screen placeholder that ends and rewards once shown.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.telrolia.stubs.Placeholder;

public class RewardVideoAd extends BaseAd {

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoSkip();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();
    }

    public void loadAd(ADParams adParams, RewardVideoLoadListener listener) {
        answer(adParams, () -> {
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        }, listener::onAdLoadFailed);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        if (params == null) {
            listener.onAdFailed("not loaded");
            return;
        }
        Placeholder.showFullScreen(activity, params.getUpId(), () -> {
            listener.onAdPresent();
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onReward();
        }, listener::onAdClick, listener::onAdDismissed);
    }
}
