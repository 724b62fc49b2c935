package com.galtedor.adsdk.comm;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;

import java.util.List;

import adconfig.Bounds;
import ad.request.AdTrackingInfo;
import app.permission.AdLog;
import model.ReportParams;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import threadpool.ExecutorPool;

/**
 * Fires an ad's tracker URLs (GET, off the main thread). Click trackers get the click point in
 * their __DOWN_X__/__DOWN_Y__/__UP_X__/__UP_Y__ macros.
 */
public final class TrackingReporter {
    static final String TAG = GaltedorSDK.logPrefix + "Tracking";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TrackingReporter() {
    }

    public static void reportUrl(Context context, final String url, final String token) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ExecutorPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder builder = new Request.Builder().url(url);
                    if (!TextUtils.isEmpty(token)) {
                        builder.header("token", token);
                    }
                    Response response = CLIENT.newCall(builder.build()).execute();
                    AdLog.d(TAG, "report " + response.code() + " " + url);
                    response.close();
                } catch (Exception e) {
                    AdLog.e(TAG, "report failed " + url, e);
                }
            }
        });
    }

    public static void reportClick(Context context, BaseAdData ad, int x, int y, Bounds bounds,
                                   List<String> urls, String originalX, String originalY) {
        if (urls == null || ad == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String filled = url.replace("__DOWN_X__", String.valueOf(x)).replace("__DOWN_Y__", String.valueOf(y))
                    .replace("__UP_X__", String.valueOf(x)).replace("__UP_Y__", String.valueOf(y));
            reportUrl(context, filled, ad.trackingToken);
        }
    }

    /** Fires the ad's exposure trackers. */
    public static void trackExposure(Context context, String adId, List<String> urls, String token, int priority) {
        if (urls == null) {
            return;
        }
        AdLog.d(TAG, "exposure " + adId + " priority " + priority);
        for (String url : urls) {
            reportUrl(context, url, token);
        }
    }

    /** A network ad's click: the click trackers its source took over (trackingInfos[0]). */
    public static void reportAdClick(Context context, AdInfo ad, Bounds bounds, String appId, String posId) {
        AdTrackingInfo info = ad == null ? null : ad.getTrackingInfo(0);
        if (info != null && info.clickUrls != null) {
            for (String url : info.clickUrls) {
                reportUrl(context, url, ad.trackingToken);
            }
        }
    }

    /** A network ad's exposure: the impression trackers of its source. */
    public static void reportAdExpose(Context context, AdTrackingInfo info, String appId, String posId, ReportParams params) {
        if (info != null && info.impressionUrls != null) {
            for (String url : info.impressionUrls) {
                reportUrl(context, url, null);
            }
        }
    }
}
