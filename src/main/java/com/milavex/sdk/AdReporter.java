package com.milavex.sdk;

import com.milavex.sdk.base.models.AdRequest;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's events to the reporting endpoint of AdConfig2 while reporting is enabled there.
 */
public class AdReporter {

    /**
     * An error of one ad unit: its name and code, with the request's extra parameters.
     */
    public static void reportError(String name, int code, AdRequest adRequest, MilavexAdUnit adUnit) {
        HashMap<String, Object> params = new HashMap<>(adRequest.getExtraParams());
        params.put("event", "error");
        params.put("name", name);
        params.put("code", code);
        params.put("sid", adUnit.getCodeId());
        send(params);
    }

    static void send(Map<String, Object> params) {
        AdConfig2 config = AdConfig2.getInstance();
        RequestDispatcher queue = RequestQueueProvider.getRequestQueue();
        if (config.isEnabled() && queue != null) {
            queue.add(new JsonPostRequest(config.getTickUrl(), new HashMap<>(params), null));
        }
    }
}
