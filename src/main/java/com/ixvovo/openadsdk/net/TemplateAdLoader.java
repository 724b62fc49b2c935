package com.ixvovo.openadsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.common.UnifyAdInfo;
import com.ixvovo.openadsdk.template.rendering.reward.RewardExpressAd;
import com.ixvovo.openadsdk.template.rendering.table.TableScreenExpressAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad server for the ads of a slot ("ad" with app id, slot id and ad type) and hands them
 * on as template ads.
 */
public class TemplateAdLoader implements IAdLoader {

    private final Context context;

    public TemplateAdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadRewardAd(AdSlot adSlot, final OnTemplateAdLoadListener<RewardExpressAd> listener) {
        request(adSlot, "reward", new AdsCallback() {
            @Override
            public void onAds(List<UnifyAdInfo> ads) {
                List<RewardExpressAd> result = new ArrayList<>();
                for (UnifyAdInfo ad : ads) {
                    result.add(new RewardExpressAd(context, ad));
                }
                listener.onAdLoaded(result);
            }

            @Override
            public void onError(int code, String message) {
                listener.onAdLoadErr(code, message);
            }
        });
    }

    @Override
    public void loadTableScreenAd(AdSlot adSlot, final OnTemplateAdLoadListener<TableScreenExpressAd> listener) {
        request(adSlot, "table", new AdsCallback() {
            @Override
            public void onAds(List<UnifyAdInfo> ads) {
                List<TableScreenExpressAd> result = new ArrayList<>();
                for (UnifyAdInfo ad : ads) {
                    result.add(new TableScreenExpressAd(context, ad));
                }
                listener.onAdLoaded(result);
            }

            @Override
            public void onError(int code, String message) {
                listener.onAdLoadErr(code, message);
            }
        });
    }

    private interface AdsCallback {
        void onAds(List<UnifyAdInfo> ads);

        void onError(int code, String message);
    }

    private void request(AdSlot adSlot, String type, final AdsCallback callback) {
        if (FanTiAdSdk.getAppConfig() == null || adSlot == null || TextUtils.isEmpty(adSlot.getSlotId())) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(40003, "no init or empty slot id"));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("app_id", FanTiAdSdk.getAppConfig().getAppId());
            body.put("slot_id", adSlot.getSlotId());
            body.put("type", type);
        } catch (Exception e) {
            callback.onError(40004, String.valueOf(e.getMessage()));
            return;
        }
        AdServer.post("/ad", body.toString(), new AdServer.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray array = response.optJSONArray("ads");
                List<UnifyAdInfo> ads = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            ads.add(new UnifyAdInfo(item));
                        }
                    }
                }
                if (ads.isEmpty()) {
                    callback.onError(40005, "no ad");
                } else {
                    callback.onAds(ads);
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
