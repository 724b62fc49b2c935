package com.ixvovo.openadsdk.fastjson;

import java.util.LinkedHashMap;

/**
 * A JSON object built by put; toString gives its JSON text.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    @Override
    public String toString() {
        return new org.json.JSONObject(this).toString();
    }
}
