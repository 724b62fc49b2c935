package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.nativ.NativeAdData;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ad.feed.AdLoader;
import ad.request.AdPlatformUtils;
import adconfig.Bounds;
import ads.interstitial.InterstitialAdHandler;
import core.AdAdapter;

/**
 * The round's handling of its sources: readiness, the pick's win and loss notices, shows, and
 * the release of the network ad objects a source holds (interstitial or reward adapter, native
 * loader). A source counts as loaded when it finished (load status 1) with an ad (result 1).
 */
public final class AdManager {

    private static final Map<AdInfo, Bounds> TOUCH_BOUNDS = new WeakHashMap<>();

    private AdManager() {
    }

    public static boolean isLoaded(AdInfo item) {
        return item != null && item.getLoadStatus() == 1 && item.getLoadResult() == 1;
    }

    /** A loaded source not yet shown whose ad is still held: a network ad, or the own ad's renderer. */
    public static boolean isAdReady(AdInfo item) {
        if (!isLoaded(item) || item.getShowState() == 1) {
            return false;
        }
        if (item.getRenderType() == 0) {
            return item.getRenderer() != null || item.getApiAdData() != null || item.getNativeAdList() != null;
        }
        return adapter(item) != null || item.getLoader() != null;
    }

    /** The ecpm level of the source: its config price (the "ecpm" of its config entry). */
    public static int getAdPriority(AdInfo item) {
        return item == null ? 0 : item.getEcpm();
    }

    /** The ad type of the source: its render type (0 the SDK's own ad, else a network's). */
    public static int getAdType(AdInfo item) {
        return item.getRenderType();
    }

    /** The price reported for an ad of the source: what it bid for a bidding source, else the config price. */
    public static int getPriceOf(AdInfo item, BaseAdData ad) {
        if (item == null) {
            return 0;
        }
        int price = ad instanceof NativeAdData ? ((NativeAdData) ad).ecpm : item.getEcpm();
        return item.convertPrice(price);
    }

    public static void setTouchBounds(AdInfo item, Bounds bounds) {
        if (item != null) {
            synchronized (TOUCH_BOUNDS) {
                TOUCH_BOUNDS.put(item, bounds);
            }
        }
    }

    public static Bounds getTouchBounds(AdInfo item) {
        synchronized (TOUCH_BOUNDS) {
            return TOUCH_BOUNDS.get(item);
        }
    }

    public static void onDetached(AdInfo item) {
        synchronized (TOUCH_BOUNDS) {
            TOUCH_BOUNDS.remove(item);
        }
    }

    /** The source's own reward ad (AdInfo.setApiAdData), as the caller's type. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseAdData> T getRewardAdData(AdInfo item) {
        return item == null ? null : (T) item.getApiAdData();
    }

    public static InterstitialAdHandler createHandler(AdInfo item) {
        return item == null ? null : item.getRenderer();
    }

    public static void recordShow(AdInfo item) {
        if (item != null) {
            item.setShowState(1);
        }
    }

    /**
     * The pick of a round: every other loaded source gets its loss notice. The pick's win notice
     * waits for the caller's own win (sendWin), as the round itself is one bid of the caller's.
     */
    public static void markSelected(List<AdInfo> items, AdInfo best) {
        notifyLosers(items, best);
    }

    /** The reward round's pick, kept for show as cacheAd does. */
    public static void markWinner(Context context, AdInfo best) {
        cacheAd(best);
    }

    /** Reports each source's result and sends the loaded ones that lost their loss notice. */
    public static void reportResults(Context context, List<AdInfo> items, AdInfo best) {
        if (items == null) {
            return;
        }
        for (AdInfo item : items) {
            AdReporter.report("sourceResult", item.getSourceId(), item.getSdkCode(), item.getLoadResult(),
                    AdPlatformUtils.getEcpm(item), item == best);
        }
        notifyLosers(items, best);
    }

    /** The sources' results, as reportResults without a pick. */
    public static void reportAll(List<AdInfo> items) {
        reportResults(null, items, null);
    }

    /** Keeps the pick for show: its state goes back to not shown. */
    public static void cacheAd(AdInfo item) {
        if (item != null) {
            item.setShowState(0);
        }
    }

    public static void sendWin(Context context, AdInfo item, int price) {
        AdAdapter adapter = adapter(item);
        if (adapter != null) {
            adapter.sendWinNotification(price);
        }
    }

    public static void sendLoss(Context context, AdInfo item, int price, int reason) {
        AdAdapter adapter = adapter(item);
        if (adapter != null) {
            adapter.sendLossNotification(price, reason);
        }
    }

    public static void releaseAd(AdInfo item) {
        if (item == null) {
            return;
        }
        if (item.getAdapter() != null) {
            item.getAdapter().release();
            item.setAdapter(null);
        }
        if (item.getRewardAdapter() != null) {
            item.getRewardAdapter().release();
            item.setRewardAdapter(null);
        }
        AdLoader loader = item.getLoader();
        if (loader != null) {
            loader.release();
            item.m1(null);
        }
        item.bindRenderer(null);
        item.setApiAdData(null);
        item.finishLoad();
    }

    public static void releaseAll(List<AdInfo> items) {
        if (items != null) {
            for (AdInfo item : items) {
                releaseAd(item);
            }
        }
    }

    private static void notifyLosers(List<AdInfo> items, AdInfo best) {
        if (items == null) {
            return;
        }
        int winPrice = best == null ? 0 : AdPlatformUtils.getEcpm(best);
        for (AdInfo item : items) {
            if (item != best && isLoaded(item)) {
                sendLoss(null, item, winPrice, 1);
            }
        }
    }

    private static AdAdapter adapter(AdInfo item) {
        if (item == null) {
            return null;
        }
        return item.getAdapter() != null ? item.getAdapter() : item.getRewardAdapter();
    }
}
