package com.ixvovo.openadsdk.template.rendering.reward.request;

import android.text.TextUtils;

import com.ixvovo.openadsdk.fastjson.JSONObject;
import com.ixvovo.openadsdk.net.AdServer;

/**
 * Asks the ad server ("reward/token") for the token the reward check needs.
 */
public class RewardTokenRequester {

    public void requestToken(JSONObject data, final RewardCallback<String> callback) {
        AdServer.post("/reward/token", data.toString(), new AdServer.Callback() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                String token = response.optString("token");
                if (TextUtils.isEmpty(token)) {
                    callback.onError(50001, "no token");
                } else {
                    callback.onSuccess(token);
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
