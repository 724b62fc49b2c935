package model;

import org.json.JSONObject;

/**
 * The iQiyi SDK server's answer to one request, as it came.
 */
public class AdResponse {
    private final JSONObject json;

    public AdResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
