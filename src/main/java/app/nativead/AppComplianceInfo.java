/*
 * Turns a compliance JSON object into the IQyAppComplianceInfo shape: a list of plain titles, a
 * map from title to URL, and the app name passed in by the caller. All parsing happens once in the
 * constructor, and the getters return the fields built there.
 */
package app.nativead;

import androidx.annotation.NonNull;

import com.mcto.sspsdk.IQyAppComplianceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AppComplianceInfo implements IQyAppComplianceInfo {

    private final String appName;
    private final List<String> fixInfoList;
    private final Map<String, String> linkInfoMap;

    AppComplianceInfo(JSONObject complianceInfo, String appName) {
        this.appName = appName;
        this.fixInfoList = new ArrayList<>();
        this.linkInfoMap = new HashMap<>();
        // Each top-level key is one entry, except "ext", which holds an array of entries. An entry
        // with a "url" goes into the link map under its "title"; otherwise its title joins the
        // plain list.
        Iterator<String> keys = complianceInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("ext".equals(key)) {
                JSONArray ext = complianceInfo.optJSONArray("ext");
                for (int i = 0; i < ext.length(); i++) {
                    JSONObject extVal = ext.optJSONObject(i);
                    if (extVal.has("url")) {
                        // Duplicate titles overwrite each other, so the last URL seen for a title
                        // wins in key iteration order.
                        linkInfoMap.put(extVal.optString("title"), extVal.optString("url"));
                    } else {
                        fixInfoList.add(extVal.optString("title"));
                    }
                }

            } else {
                JSONObject fixInfo = complianceInfo.optJSONObject(key);
                if (fixInfo.has("url")) {
                    linkInfoMap.put(fixInfo.optString("title"), fixInfo.optString("url"));
                } else {
                    // An "appName" entry without a URL is left out of the plain list; getAppName
                    // returns the constructor argument instead.
                    if (!"appName".equals(key)) {
                        fixInfoList.add(fixInfo.optString("title"));
                    }
                }
            }
        }

    }

    @NonNull
    @Override
    public String getAppName() {
        return appName;
    }

    @NonNull
    @Override
    public List<String> getFixInfoList() {
        return fixInfoList;
    }

    @NonNull
    @Override
    public Map<String, String> getLinkInfoMap() {
        return linkInfoMap;
    }
}
