// Stand-in for the Tanx ad SDK (com.alimm.tanx): the SDK entry and its ad loader; ads are placeholders and answers come on the main looper.
package com.alimm.tanx.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.telrolia.stubs.Placeholder;

import java.util.Collections;
import java.util.List;

public class TanxSdk {
    private static boolean initialised;

    public static void init(Context context, TanxConfig config) {
        initialised = context != null && config != null && !TextUtils.isEmpty(config.appId);
    }

    public static Manager getSDKManager() {
        return new Manager();
    }

    public static class Manager {
        public ITanxAdLoader createAdLoader(Context context) {
            return new Loader(context);
        }
    }

    private static class Loader implements ITanxAdLoader {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeoutMillis) {
            Placeholder.post(() -> {
                if (!initialised || TextUtils.isEmpty(adSlot.getPid())) {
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
            return new BidInfo(0);
        }

        @Override
        public TanxBiddingInfo getBiddingInfo() {
            return biddingInfo;
        }

        @Override
        public void setBiddingResult(TanxBiddingInfo biddingInfo) {
        }
    }
}
