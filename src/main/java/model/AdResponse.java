package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /** The ads of the answer ("ads"), or null when it holds none. */
    public List<AdData> getAdList() {
        JSONArray ads = json.optJSONArray("ads");
        if (ads == null || ads.length() == 0) {
            return null;
        }
        List<AdData> list = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) {
                list.add(new AdData(ad));
            }
        }
        return list;
    }
}
