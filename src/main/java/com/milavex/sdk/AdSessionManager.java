package com.milavex.sdk;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what happens to a shown ad (video start, quartiles, end) through AdReporter.
 */
public class AdSessionManager {

    public void a(MilavexAdUnit adUnit, String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("lid", adUnit.getLoad_id());
        params.put("sid", adUnit.getCodeId());
        params.put("crid", adUnit.getAdId());
        AdReporter.send(params);
    }
}
