package com.ixvovo.openadsdk.template.rendering.reward.request;

import com.ixvovo.openadsdk.fastjson.JSONObject;
import com.ixvovo.openadsdk.net.AdServer;

/**
 * Has the ad server ("reward/verify") check a reward token; the answer says whether the reward is
 * granted.
 */
public class RewardVerifier {

    public void verify(JSONObject data, final RewardCallback<Boolean> callback) {
        AdServer.post("/reward/verify", data.toString(), new AdServer.Callback() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                callback.onSuccess(response.optBoolean("valid"));
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
