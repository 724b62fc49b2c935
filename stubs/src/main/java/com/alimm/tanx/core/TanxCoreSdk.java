// Stand-in for the Tanx ad SDK (com.alimm.tanx): the SDK core and its loaders; ads are placeholders (no price of their own) and answers come on the main looper.
package com.alimm.tanx.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.telrolia.stubs.Placeholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TanxCoreSdk {
    protected static boolean initialised;

    public static Manager getSDKManager() {
        return new Manager();
    }

    public static class Manager {
        public ITanxAdLoader createAdLoader(Context context) {
            return new SplashLoader(context);
        }

        public ITanxRequestLoader createRequestLoader(Context context) {
            return new FeedLoader();
        }
    }

    private static boolean refused(TanxAdSlot adSlot) {
        return !initialised || TextUtils.isEmpty(adSlot.getPid());
    }

    private static class SplashLoader implements ITanxAdLoader {
        private final Context context;

        SplashLoader(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeoutMillis) {
            Placeholder.post(() -> {
                if (refused(adSlot)) {
                    listener.a(new TanxError(-1, "no init or empty pid"));
                    return;
                }
                listener.b(Collections.singletonList(new SplashAd(context, adSlot.getPid())));
            });
        }

        @Override
        public <T> void biddingResult(List<T> ads, OnBiddingListener<T> listener) {
            Placeholder.post(() -> listener.onResult(ads));
        }
    }

    private static class FeedLoader implements ITanxRequestLoader {
        @Override
        public void request(TanxAdSlot adSlot, ITanxRequestListener<ITanxFeedAd> listener) {
            Placeholder.post(() -> {
                if (refused(adSlot)) {
                    listener.a(new TanxError(-1, "no init or empty pid"));
                    return;
                }
                List<ITanxFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new FeedAd(adSlot));
                }
                listener.b(ads);
            });
        }

        @Override
        public <T> void biddingResult(List<T> ads, OnBiddingListener<T> listener) {
            Placeholder.post(() -> listener.onResult(ads));
        }
    }

    private static class SplashAd implements ITanxSplashExpressAd {
        private final TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
        private final View view;
        private OnSplashAdListener listener;

        SplashAd(Context context, String pid) {
            view = Placeholder.view(context, pid, () -> {
                if (listener != null) {
                    listener.d(this);
                    listener.f();
                }
            }, () -> {
                if (listener != null) {
                    listener.a();
                }
            }, () -> {
                if (listener != null) {
                    listener.b();
                }
            });
        }

        @Override
        public void setOnSplashAdListener(OnSplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public View getAdView() {
            return view;
        }

        /** No price: the stand-in's ads carry none. */
        @Override
        public BidInfo getBidInfo() {
            return new BidInfo(0, new CreativeItem(""));
        }

        @Override
        public TanxBiddingInfo getBiddingInfo() {
            return biddingInfo;
        }

        @Override
        public void setBiddingResult(TanxBiddingInfo biddingInfo) {
        }
    }

    /** An image feed ad titled with the pid. */
    private static class FeedAd implements ITanxFeedAd {
        private final TanxAdSlot adSlot;
        private final TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
        private final BidInfo bidInfo;

        FeedAd(TanxAdSlot adSlot) {
            this.adSlot = adSlot;
            bidInfo = new BidInfo(0, new CreativeItem(adSlot.getPid()));
        }

        @Override
        public int getAdType() {
            return 10;
        }

        @Override
        public TanxAdSlot getAdSlot() {
            return adSlot;
        }

        @Override
        public ITanxVideoView getITanxVideoView(Context context) {
            return null;
        }

        @Override
        public BidInfo getBidInfo() {
            return bidInfo;
        }

        @Override
        public TanxBiddingInfo getBiddingInfo() {
            return biddingInfo;
        }

        @Override
        public void setBiddingResult(TanxBiddingInfo biddingInfo) {
        }

        @Override
        public void bindFeedAdView(TanxAdView adView, List<View> clickViews, View closeView, ITanxFeedInteractionListener listener) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> listener.b(adView, this));
                }
            }
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Placeholder.post(() -> listener.a(FeedAd.this));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void destroy() {
        }
    }
}
