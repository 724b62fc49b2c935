// Stand-in for the Tanx ad SDK (com.alimm.tanx): the SDK entry and its loaders; loads answer on the main looper with a placeholder ad of price 0.
package com.alimm.tanx.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.telrolia.stubs.Placeholder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TanxSdk {
    private static boolean initialised;
    private static final SdkManager MANAGER = new SdkManager();

    public static void init(Context context, String appId, String appKey) {
        initialised = context != null && !TextUtils.isEmpty(appId);
    }

    public static SdkManager getSDKManager() {
        return MANAGER;
    }

    public static class SdkManager {
        public ITanxAdLoader createAdLoader(Context context) {
            return new Loader(context);
        }
    }

    private static boolean refused(TanxAdSlot slot) {
        return !initialised || TextUtils.isEmpty(slot.getPid());
    }

    private static class Loader implements ITanxAdLoader {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        @Override
        public void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener, long timeout) {
            if (refused(slot)) {
                Placeholder.post(() -> listener.a(new TanxError(-1, "no init or empty pid")));
                return;
            }
            Placeholder.post(() -> listener.b(Collections.singletonList(new TableScreenAd(slot.getPid()))));
        }

        @Override
        public void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeout) {
            if (refused(slot)) {
                Placeholder.post(() -> listener.b(new TanxError(-1, "no init or empty pid")));
                return;
            }
            Placeholder.post(() -> {
                RewardAd ad = new RewardAd(slot.getPid());
                listener.c(Collections.singletonList(ad));
                listener.d(ad);
            });
        }

        @Override
        public <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener) {
            Placeholder.post(() -> listener.a(ads));
        }
    }

    private abstract static class Ad implements ITanxAd {
        final String pid;
        private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();

        Ad(String pid) {
            this.pid = pid;
        }

        @Override
        public BidInfo getBidInfo() {
            return new BidInfo(0);
        }

        @Override
        public TanxBiddingInfo getBiddingInfo() {
            return biddingInfo;
        }

        @Override
        public void setBiddingResult(TanxBiddingInfo info) {
            biddingInfo = info;
        }
    }

    private static class TableScreenAd extends Ad implements ITanxTableScreenExpressAd {
        private OnTableScreenAdListener listener;

        TableScreenAd(String pid) {
            super(pid);
        }

        @Override
        public void setOnTableScreenAdListener(OnTableScreenAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAd(Activity activity, TableScreenParam param) {
            TanxAdView view = new TanxAdView(activity);
            Placeholder.showFullScreen(activity, pid, () -> {
                if (listener != null) {
                    listener.d(this);
                }
            }, () -> {
                if (listener != null) {
                    listener.a(view, this);
                }
            }, () -> {
                if (listener != null) {
                    listener.b();
                }
            });
        }
    }

    private static class RewardAd extends Ad implements ITanxRewardExpressAd, ITanxRewardVideoAd {
        private OnRewardAdListener listener;

        RewardAd(String pid) {
            super(pid);
        }

        @Override
        public void setOnRewardAdListener(OnRewardAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAd(Activity activity, VideoParam param) {
            TanxAdView view = new TanxAdView(activity);
            Placeholder.showFullScreen(activity, pid, () -> {
                listener.a(this);
                listener.i();
                listener.g(true, 1, new HashMap<>());
            }, () -> listener.b(view, this), () -> listener.d());
        }
    }
}
