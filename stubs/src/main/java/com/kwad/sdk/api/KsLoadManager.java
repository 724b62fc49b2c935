// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): loads ads and answers on the main looper.
package com.kwad.sdk.api;

import com.telrolia.stubs.Placeholder;

public class KsLoadManager {

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        Placeholder.post(() -> {
            if (!KsAdSDK.isInitialised() || scene.posId <= 0) {
                listener.onError(40003, "no init or no pos id");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(String.valueOf(scene.posId)));
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        Placeholder.post(() -> {
            if (!KsAdSDK.isInitialised() || scene.posId <= 0) {
                listener.onError(40003, "no init or no pos id");
                return;
            }
            java.util.List<KsNativeAd> ads = new java.util.ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new NativeAd(String.valueOf(scene.posId)));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(java.util.List<KsNativeAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    /** A self-rendered ad: an image ad titled with the pos id, no images, no price of its own. */
    private static class NativeAd implements KsNativeAd {
        private final String posId;
        private int bidEcpm;

        NativeAd(String posId) {
            this.posId = posId;
        }

        public int getECPM() {
            return 0;
        }

        public void setBidEcpm(int bidEcpm) {
            this.bidEcpm = bidEcpm;
        }

        public void reportAdExposureFailed(int status, com.kwad.sdk.api.model.AdExposureFailedReason reason) {
        }

        public int getInteractionType() {
            return 2;
        }

        public int getMaterialType() {
            return 2;
        }

        public java.util.List<KsImage> getImageList() {
            return java.util.Collections.emptyList();
        }

        public KsImage getVideoCoverImage() {
            return null;
        }

        public String getAdDescription() {
            return posId;
        }

        public String getActionDescription() {
            return "";
        }

        public String getProductName() {
            return posId;
        }

        public String getAppName() {
            return "";
        }

        public String getAppIconUrl() {
            return "";
        }

        public String getCorporationName() {
            return "";
        }

        public long getAppPackageSize() {
            return 0;
        }

        public String getPermissionInfoUrl() {
            return "";
        }

        public String getAppPrivacyUrl() {
            return "";
        }

        public String getAppVersion() {
            return "";
        }

        public String getIntroductionInfoUrl() {
            return "";
        }

        public int getVideoWidth() {
            return 0;
        }

        public int getVideoHeight() {
            return 0;
        }

        public int getVideoDuration() {
            return 0;
        }

        public android.view.View getVideoView(android.content.Context context, KsAdVideoPlayConfig config) {
            return null;
        }

        public void registerViewForInteraction(android.view.ViewGroup container, java.util.List<android.view.View> clickViews, AdInteractionListener listener) {
            for (android.view.View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            showWhenAttached(container, listener);
        }

        public void registerViewForInteraction(android.app.Activity activity, android.view.ViewGroup container, java.util.Map<android.view.View, Integer> clickViews, AdInteractionListener listener) {
            for (android.view.View view : clickViews.keySet()) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            showWhenAttached(container, listener);
        }

        private void showWhenAttached(android.view.ViewGroup container, AdInteractionListener listener) {
            container.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(android.view.View v) {
                    Placeholder.post(() -> listener.onAdShow(NativeAd.this));
                }

                @Override
                public void onViewDetachedFromWindow(android.view.View v) {
                }
            });
            if (container.isAttachedToWindow()) {
                Placeholder.post(() -> listener.onAdShow(this));
            }
        }

        public void setVideoPlayListener(VideoPlayListener listener) {
        }

        public void setDownloadListener(KsAppDownloadListener listener) {
        }
    }
}
