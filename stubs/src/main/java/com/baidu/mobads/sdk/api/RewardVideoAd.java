// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): a reward video.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telrolia.stubs.Placeholder;

public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    /** Answers on the main looper: a failure for an empty slot id, else loaded and its video cached. */
    public void load() {
        if (TextUtils.isEmpty(adPlaceId)) {
            Placeholder.post(() -> listener.onAdFailed("empty ad place id"));
            return;
        }
        Placeholder.post(() -> {
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows over the current activity; the video plays through at once and the reward is verified. */
    public void show() {
        if (!(context instanceof Activity)) {
            return;
        }
        Placeholder.showFullScreen((Activity) context, adPlaceId, () -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
        }, () -> listener.onAdClick(), () -> listener.onAdClose(1f));
    }

    /** No price is set by the request, so 0. */
    public String getECPMLevel() {
        return "0";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playProgress);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playProgress);

        void onRewardVerify(boolean verified);
    }
}
