package com.ixvovo.openadsdk.fastjson;

import java.util.LinkedHashMap;

/**
 * The JSON object of the template layer's requests (a shaded fastjson name): keys and values in the
 * order they were put, written out as JSON.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    @Override
    public String toString() {
        return new org.json.JSONObject(this).toString();
    }
}
