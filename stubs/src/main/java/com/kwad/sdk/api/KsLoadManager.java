// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): loads ads.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.telrolia.stubs.Placeholder;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    /** Answers on the main looper: an error without init or slot id, else one ad. */
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (!KsAdSDK.isInitialised() || scene.posId == 0) {
            Placeholder.post(() -> listener.onError(40003, "no init or no pos id"));
            return;
        }
        String slot = String.valueOf(scene.posId);
        Placeholder.post(() -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd() {
                private AdInteractionListener interaction;
                private int ecpm;

                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public void setBidEcpm(int bidEcpm) {
                    ecpm = bidEcpm;
                }

                @Override
                public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
                }

                @Override
                public void setAdInteractionListener(AdInteractionListener listener) {
                    interaction = listener;
                }

                @Override
                public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
                    Placeholder.showFullScreen(activity, slot, () -> interaction.onAdShow(), () -> interaction.onAdClicked(), () -> {
                        interaction.onAdClosed();
                        interaction.onPageDismiss();
                    });
                }
            }));
        });
    }

    /** Answers on the main looper: an error without init or slot id, else one ad. */
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (!KsAdSDK.isInitialised() || scene.posId == 0) {
            Placeholder.post(() -> listener.onError(40003, "no init or no pos id"));
            return;
        }
        String slot = String.valueOf(scene.posId);
        Placeholder.post(() -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd() {
                private RewardAdInteractionListener interaction;
                private int ecpm;

                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public void setBidEcpm(int bidEcpm) {
                    ecpm = bidEcpm;
                }

                @Override
                public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
                }

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                    interaction = listener;
                }

                @Override
                public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
                    Placeholder.showFullScreen(activity, slot, () -> {
                        interaction.onVideoPlayStart();
                        interaction.onVideoPlayEnd();
                        interaction.onRewardVerify();
                    }, () -> interaction.onAdClicked(), () -> interaction.onPageDismiss());
                }
            });
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }
}
