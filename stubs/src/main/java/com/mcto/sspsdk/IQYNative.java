// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the ad loader; every creative is a placeholder view and answers come on the main looper.
package com.mcto.sspsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.stubs.Placeholder;
import com.telrolia.stubs.ProjectClass;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Proxy;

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
        Placeholder.post(() -> listener.onBannerAdLoad(new ProjectBanner(context, slot)));
    }

    /**
     * The SDK's own banner: the project's adbanner.BannerView is made by name and bound to a
     * placeholder ad (its title is the slot id) in the slot's style; its click events become the
     * banner's clicks, a close with feedback its close.
     */
    private static class ProjectBanner implements IQyBanner {
        private final View view;
        private final Object viewListener;
        private IAdInteractionListener interaction;

        ProjectBanner(Context context, QyAdSlot slot) {
            Object adData = ProjectClass.create("model.AdData", new Class<?>[]{JSONObject.class}, placeholderBanner(slot));
            view = (View) ProjectClass.create("adbanner.BannerView", new Class<?>[]{Context.class}, context);
            Class<?> listenerType = ProjectClass.type("listener.AdListener2");
            // The view holds its listener weakly; this banner keeps it.
            viewListener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, (proxy, method, args) -> {
                if ("onAdEvent".equals(method.getName()) && interaction != null) {
                    if ("NEGATIVE".equals(String.valueOf(ProjectClass.call(args[0], "getClickType")))) {
                        interaction.onAdClose();
                    } else {
                        interaction.onAdClick();
                    }
                }
                return null;
            });
            ProjectClass.call(view, "setListener", viewListener);
            ProjectClass.call(view, "bindAd", adData, false, slot.bannerStyle);
            ProjectClass.call(view, "showInteraction");
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ProjectClass.call(view, "showAdContent");
                    if (interaction != null) {
                        interaction.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ProjectClass.call(view, "hideAdContent");
                }
            });
        }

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
    }

    /** A placeholder banner as the SDK's server would send it: the slot id as its title, no download, price 0. */
    private static JSONObject placeholderBanner(QyAdSlot slot) {
        try {
            return new JSONObject().put("id", slot.codeId)
                    .put("creative", new JSONObject().put("title", slot.codeId).put("url", "placeholder:" + slot.codeId)
                            .put("brandName", slot.codeId))
                    .put("adExtra", new JSONObject().put("price", "0"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The SDK's own splash: the project's splash.ad.SplashAdView is made by name and bound to a
     * placeholder ad (its title is the slot id); the splash is handed over once the view reports its
     * creative ready.
     */
    public void loadSplashAd(QyAdSlot slot, SplashAdListener listener) {
        if (refused(slot, () -> listener.onError(-1, "no init or empty code id"))) {
            return;
        }
        Placeholder.post(() -> new ProjectSplash(context, slot, listener));
    }

    /** A splash whose view is the project's SplashAdView; the SDK runs its countdown. */
    private static class ProjectSplash implements IQySplash {
        private final View view;
        private final SplashAdListener loadListener;
        private final Object viewListener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private IAdInteractionListener interaction;
        private boolean loaded;
        private int remaining;

        ProjectSplash(Context context, QyAdSlot slot, SplashAdListener loadListener) {
            this.loadListener = loadListener;
            Object adData = ProjectClass.create("model.AdData", new Class<?>[]{JSONObject.class}, placeholderSplash(slot));
            view = (View) ProjectClass.create("splash.ad.SplashAdView", new Class<?>[]{Context.class}, context);
            Class<?> listenerType = ProjectClass.type("listener.AdListener2");
            // The view holds its listener weakly; this splash keeps it.
            viewListener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, (proxy, method, args) -> {
                if ("onCountdown".equals(method.getName())) {
                    onCreative((Integer) args[0]);
                } else if ("onAdEvent".equals(method.getName())) {
                    onEvent(String.valueOf(ProjectClass.call(args[0], "getClickType")));
                }
                return null;
            });
            ProjectClass.call(view, "setListener", viewListener);
            ProjectClass.call(view, "bind", adData, true, slot);
            remaining = (Integer) ProjectClass.call(adData, "getDuration");
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (interaction != null) {
                        interaction.onAdShow();
                    }
                    handler.postDelayed(tick, 1000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(tick);
                }
            });
        }

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                remaining = Math.max(0, remaining - 1000);
                ProjectClass.call(view, "updateCountdown", remaining);
                if (remaining > 0) {
                    handler.postDelayed(this, 1000);
                } else if (interaction != null) {
                    interaction.onAdTimeOver();
                }
            }
        };

        /** The view's creative status: 1 ready (the splash is handed over), otherwise failed. */
        private void onCreative(int status) {
            if (loaded) {
                return;
            }
            loaded = true;
            if (status == 1) {
                loadListener.onSplashAdLoad(this);
            } else {
                loadListener.onError(-2, "creative failed: " + status);
            }
        }

        private void onEvent(String clickType) {
            if (interaction == null) {
                return;
            }
            if ("CLOSE".equals(clickType)) {
                handler.removeCallbacks(tick);
                interaction.onAdSkip();
            } else {
                interaction.onAdClick();
            }
        }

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
    }

    /** A placeholder splash as the SDK's server would send it: the slot id as its title, 5 s, price 0. */
    private static JSONObject placeholderSplash(QyAdSlot slot) {
        try {
            return new JSONObject().put("id", slot.codeId).put("duration", 5000)
                    .put("creative", new JSONObject().put("type", "image").put("url", "placeholder:" + slot.codeId))
                    .put("adConfig", new JSONObject().put("interactiveStyle", 0).put("clickTitle", slot.codeId))
                    .put("adExtra", new JSONObject().put("price", "0"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The SDK's own full-screen ad: its parts of the project (model.AdData for a placeholder ad
     * whose title is the slot id, ad.fullscreen's event handler and manager) are made by name, the
     * manager builds its view, and the ad is handed over once its creative has loaded.
     */
    public void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener) {
        if (refused(slot, () -> listener.onError(-1, "no init or empty code id"))) {
            return;
        }
        Placeholder.post(() -> {
            Class<?> adDataType = ProjectClass.type("model.AdData");
            Class<?> handlerType = ProjectClass.type("ad.fullscreen.AdEventHandler");
            Object adData = ProjectClass.create("model.AdData", new Class<?>[]{JSONObject.class}, placeholderAd(slot));
            Object handler = ProjectClass.create("ad.fullscreen.AdEventHandler", new Class<?>[]{Context.class, adDataType}, context, adData);
            IQyFullScreenAd ad = (IQyFullScreenAd) ProjectClass.create("ad.fullscreen.FullScreenAdManager",
                    new Class<?>[]{adDataType, QyAdSlot.class, Context.class, handlerType}, adData, slot, context, handler);
            Class<?> callbackType = ProjectClass.type("ad.fullscreen.AdCallback");
            Object callback = Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[]{callbackType}, (proxy, method, args) -> {
                if ("onSuccess".equals(method.getName())) {
                    listener.onFullScreenAdLoad(ad);
                } else if ("onError".equals(method.getName())) {
                    listener.onError((Integer) args[0], (String) args[1]);
                }
                return null;
            });
            ProjectClass.call(ad, "createView", callback);
        });
    }

    /** A placeholder ad as the SDK's server would send it: the slot id as its title and id, price 0. */
    private static JSONObject placeholderAd(QyAdSlot slot) {
        try {
            return new JSONObject().put("id", slot.codeId)
                    .put("creative", new JSONObject().put("title", slot.codeId).put("url", "placeholder:" + slot.codeId))
                    .put("adExtra", new JSONObject().put("price", "0"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
            public boolean isValid() {
                return true;
            }

            @Override
            public void destroy() {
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

    /**
     * A slot of a banner (ad type 2) or splash (3) goes to the SDK's own native loader
     * (app.nativead.NativeAdLoader2, made by name), which asks the SDK's server; other slots get
     * placeholder ads.
     */
    public void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener) {
        if (refused(slot, () -> listener.onError(-1, "no init or empty code id"))) {
            return;
        }
        if (slot.adType == 2 || slot.adType == 3) {
            Object loader = ProjectClass.create("app.nativead.NativeAdLoader2", new Class<?>[0]);
            Placeholder.post(() -> ProjectClass.call(loader, "load", context, slot, listener));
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
        public Map<String, String> getAdExtra() {
            Map<String, String> extra = new HashMap<>();
            extra.put("price", "0");
            return extra;
        }

        @Override
        public String getTitle() {
            return codeId;
        }

        @Override
        public String getDspName() {
            return "";
        }

        /** The stand-in's ads are no shake ads. */
        @Override
        public int getActionType() {
            return 0;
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
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> buttonViews, List<View> directActionViews, View closeView, IQyNativeAdInteractionListener listener) {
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
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> buttonViews, View closeView, IQyNativeAdInteractionListener listener) {
            registerViewForInteraction(container, clickViews, buttonViews, null, closeView, listener);
        }

        @Override
        public void setMute(boolean mute) {
        }

        @Override
        public void setActivityForDownloadApp(Activity activity) {
        }

        @Override
        public void setActionStart() {
        }

        @Override
        public void setActionStop() {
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
