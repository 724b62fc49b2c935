package com.ixvovo.openadsdk.expose;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.UnifyAdInfo;
import com.ixvovo.openadsdk.logging.SdkLog;
import com.ixvovo.openadsdk.net.AdServer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what happens to an ad (exposure, click, close, playback, render, reward, bid) to the ad
 * server's "event" address, with the ad's request ids.
 */
public class ExposeReporter {

    private static final String TAG = "ExposeReporter";

    private static final ExposeReporter INSTANCE = new ExposeReporter();

    public static ExposeReporter getInstance() {
        return INSTANCE;
    }

    public void reportExposeEvent(INativeAd ad) {
        report("expose", ad, null);
    }

    public void reportClickEvent(INativeAd ad) {
        report("click", ad, null);
    }

    public void reportCloseEvent(INativeAd ad) {
        report("close", ad, null);
    }

    public void reportPlayEvent(int second, INativeAd ad) {
        report("play", ad, "second", second);
    }

    public void reportPlayStartEvent(UnifyAdInfo ad) {
        report("play_start", ad, null);
    }

    public void reportPlayEndEvent(UnifyAdInfo ad) {
        report("play_end", ad, null);
    }

    public void reportRenderSuccessEvent(UnifyAdInfo ad) {
        report("render_success", ad, null);
    }

    public void reportRenderFailedEvent(UnifyAdInfo ad) {
        report("render_failed", ad, null);
    }

    public void reportRewardSuccessEvent(UnifyAdInfo ad) {
        report("reward_success", ad, null);
    }

    public void reportRewardFailedEvent(UnifyAdInfo ad) {
        report("reward_failed", ad, null);
    }

    public void reportBidEvent(String event, UnifyAdInfo ad, Map<String, Object> info) {
        report(event, ad, info);
    }

    private void report(String event, INativeAd ad, String key, Object value) {
        HashMap<String, Object> info = new HashMap<>();
        info.put(key, value);
        report(event, ad, info);
    }

    private void report(String event, INativeAd ad, Map<String, Object> info) {
        if (ad == null) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("event", event);
            if (ad.getExtraInfo() != null) {
                body.put("req_id", ad.getExtraInfo().get("req_id"));
                body.put("slot_id", ad.getExtraInfo().get("slot_id"));
            }
            if (info != null) {
                for (Map.Entry<String, Object> entry : info.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
            SdkLog.logDebug(TAG, "report " + body);
            AdServer.post("/event", body.toString(), new AdServer.Callback() {
                @Override
                public void onResponse(JSONObject response) {
                }

                @Override
                public void onError(int code, String message) {
                    SdkLog.logError(TAG, "report " + event + " failed: " + message);
                }
            });
        } catch (Exception e) {
            SdkLog.logError(TAG, "report " + event + " failed: " + e);
        }
    }
}
