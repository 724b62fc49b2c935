// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the ad loader; every creative is a placeholder view and answers come on the main looper.
package com.mcto.sspsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.stubs.Placeholder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IQYNative {

    public interface BannerAdListener {
        void onBannerAdLoad(IQyBanner banner);

        void onError(int code, String message);
    }

    public interface SplashAdListener {
        void onSplashAdLoad(IQySplash splash);

        void onTimeout();

        void onError(int code, String message);
    }

    public interface FullScreenAdListener {
        void onFullScreenAdLoad(IQyFullScreenAd ad);

        void onError(int code, String message);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(IQyRewardVideoAd ad);

        void onError(int code, String message);
    }

    public interface QYNativeAdListener {
        void onNativeAdLoad(List<IQyNativeAd> ads);

        void onError(int code, String message);
    }

    private final Context context;

    IQYNative(Context context) {
        this.context = context;
    }

    private static Map<String, Object> extra() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("price", "0");
        return extra;
    }

    /** Answers on the main looper: the error for no init or an empty code id, else the ad. */
    private static boolean refused(QyAdSlot slot, Runnable onError) {
        if (!QySdk.isInitialised() || TextUtils.isEmpty(slot.codeId)) {
            Placeholder.post(onError);
            return true;
        }
        return false;
    }

    public void loadBannerAd(QyAdSlot slot, BannerAdListener listener) {
        if (refused(slot, () -> listener.onError(-1, "no init or empty code id"))) {
            return;
        }
        Placeholder.post(() -> listener.onBannerAdLoad(new IQyBanner() {
            private IAdInteractionListener interaction;
            private final View view = Placeholder.view(context, slot.codeId, () -> interaction.onAdShow(), () -> interaction.onAdClick(), () -> interaction.onAdClose());

            @Override
            public View getBannerView() {
                return view;
            }

            @Override
            public Map<String, Object> getAdExtra() {
                return extra();
            }

            @Override
            public void setBannerInteractionListener(IAdInteractionListener listener) {
                interaction = listener;
            }
        }));
    }

    public void loadSplashAd(QyAdSlot slot, SplashAdListener listener) {
        if (refused(slot, () -> listener.onError(-1, "no init or empty code id"))) {
            return;
        }
        Placeholder.post(() -> listener.onSplashAdLoad(new IQySplash() {
            private IAdInteractionListener interaction;
            private final View view = Placeholder.view(context, slot.codeId, () -> interaction.onAdShow(), () -> interaction.onAdClick(), () -> interaction.onAdSkip());

            @Override
            public View getSplashView() {
                return view;
            }

            @Override
            public Map<String, Object> getAdExtra() {
                return extra();
            }

            @Override
            public void setSplashInteractionListener(IAdInteractionListener listener) {
                interaction = listener;
            }
        }));
    }

    public void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener) {
        if (refused(slot, () -> listener.onError(-1, "no init or empty code id"))) {
            return;
        }
        Placeholder.post(() -> listener.onFullScreenAdLoad(new IQyFullScreenAd() {
            private AdInteractionListener interaction;

            @Override
            public Map<String, Object> getAdExtra() {
                return extra();
            }

            @Override
            public void setAdInteractionListener(AdInteractionListener listener) {
                interaction = listener;
            }

            @Override
            public void showAd(Activity activity) {
                Placeholder.showFullScreen(activity, slot.codeId, () -> interaction.onAdShow(), () -> interaction.onAdClick(), () -> interaction.onAdClose());
            }
        }));
    }

    public void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener) {
        if (refused(slot, () -> listener.onError(-1, "no init or empty code id"))) {
            return;
        }
        Placeholder.post(() -> listener.onRewardVideoAdLoad(new IQyRewardVideoAd() {
            private IAdInteractionListener interaction;

            @Override
            public Map<String, Object> getAdExtra() {
                return extra();
            }

            @Override
            public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
                interaction = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                Placeholder.showFullScreen(activity, slot.codeId, () -> {
                    interaction.onAdShow();
                    interaction.onVideoComplete();
                    interaction.onRewardVerify(new HashMap<>());
                }, () -> interaction.onAdClick(), () -> interaction.onAdClose());
            }
        }));
    }

    public void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener) {
        if (refused(slot, () -> listener.onError(-1, "no init or empty code id"))) {
            return;
        }
        Placeholder.post(() -> {
            List<IQyNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new NativeAd(slot.codeId));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    private static class NativeAd implements IQyNativeAd {
        private final String codeId;

        NativeAd(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public Map<String, Object> getAdExtra() {
            return extra();
        }

        @Override
        public String getTitle() {
            return codeId;
        }

        @Override
        public String getButtonText() {
            return "";
        }

        @Override
        public String getName() {
            return codeId;
        }

        /** The stand-in's ads are images: no video. */
        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public IQyImage getIcon() {
            return () -> "";
        }

        @Override
        public IQyImage getCoverImage() {
            return () -> "";
        }

        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public int getTemplateType() {
            return 0;
        }

        @Override
        public int getClickThroughType() {
            return 0;
        }

        @Override
        public IQyAppComplianceInfo getAppComplianceInfo() {
            return null;
        }

        @Override
        public void setDownloadListener(IQyAppDownloadListener listener) {
        }

        @Override
        public void setAppVideoAdListener(IQyVideoAdListener listener) {
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView, View buttonView, IQyNativeAdInteractionListener listener) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> listener.onAdClicked(v, this));
                }
            }
            if (closeView != null) {
                closeView.setOnClickListener(v -> listener.onAdClose(this));
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Placeholder.post(() -> listener.onAdShow(NativeAd.this));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView, IQyNativeAdInteractionListener listener) {
            registerViewForInteraction(container, clickViews, creativeViews, closeView, null, listener);
        }

        /** The stand-in's native ads are self-rendered: no template view. */
        @Override
        public View getAdView() {
            return null;
        }

        @Override
        public void destroy() {
        }
    }
}
