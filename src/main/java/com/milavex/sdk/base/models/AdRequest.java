package com.milavex.sdk.base.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The request an ad unit was loaded with; its extra parameters go along with the unit's reports.
 */
public class AdRequest implements Serializable {

    private HashMap<String, Object> extraParams;

    public Map<String, Object> getExtraParams() {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        return extraParams;
    }
}
