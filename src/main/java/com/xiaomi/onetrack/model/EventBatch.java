/*
 * Builds a track event from a JSON string and turns one array inside its nested object into a list
 * of EventItem records. The constructor fills the name, key, id and upload time, parses the JSON,
 * keeps the whole object as payload and reads a priority from ConfigManager3. It then calls
 * parseItems and stripItemsKey on the nested object, in that order, so the array is read before it
 * is removed. Any exception in the constructor is only logged, which leaves the event partly
 * filled.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigManager3;
import com.xiaomi.onetrack.context.TrackEvent;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.s.s.s_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends TrackEvent {
    private static final String TAG = s_2.d(new byte[]{}, "");
    private List<EventItem> items = null;

    public EventBatch(String eventName, String appId, String appKey, String json) {
        try {
            setEventName(eventName);
            setAppKey(appKey);
            setAppId(appId);
            setUploadTime(System.currentTimeMillis());
            // A malformed string or a missing nested object throws here, so payload, priority and
            // items stay unset.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject(s_2.d(new byte[]{}, ""));
            // The payload holds the same nested object that stripItemsKey edits later, so the
            // array's removal also shows in the stored payload.
            setPayload(jsonObject);
            // The priority defaults to 0 when ConfigManager3 has no value for this event name and
            // app key.
            int priority = ConfigManager3.getInstance().getInt(eventName, appKey, s_2.d(new byte[]{}, ""), 0);
            setPriority(priority);
            parseItems(data);
            // This must run after parseItems, because removing the key first would leave
            // parseItems nothing to read.
            stripItemsKey(data);
        } catch (Exception e) {
            Logger.error(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, "") + e.toString());
        }
    }

    /**
     * A nested object without the key is left unchanged.
     */
    private void stripItemsKey(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has(TrackEvent.EventKeys.reservedH)) {
            jsonObject.remove(TrackEvent.EventKeys.reservedH);
        }
    }

    /**
     * Returns null when the array was missing, empty or not parsed, so callers must check before
     * iterating.
     */
    public List<EventItem> getItems() {
        return this.items;
    }

    /**
     * Each non-empty array entry becomes an EventItem. The category is the event name, the package
     * name is the app key, the content is the app id, the timestamp is the upload time and the
     * event name is the entry itself. Because the getters read the fields set in the constructor,
     * this must run after they are set.
     */
    public void parseItems(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray array = jsonObject.optJSONArray(TrackEvent.EventKeys.reservedH);
            if (array != null && array.length() > 0) {
                ArrayList<EventItem> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // optString turns non-string entries into their text form, and empty results
                    // are skipped below.
                    String value = array.optString(i);
                    if (!TextUtils.isEmpty(value)) {
                        // Append a random UUID so every entry is unique
                        if (value.contains(s_2.d(new byte[]{}, "")) && !value.contains(s_2.d(new byte[]{}, ""))) {
                            if (value.contains(s_2.d(new byte[]{}, ""))) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(value);
                                sb.append(s_2.d(new byte[]{}, ""));
                                sb.append(UUID.randomUUID().toString());
                                value = sb.toString();
                            } else {
                                StringBuilder sb = new StringBuilder();
                                sb.append(value);
                                sb.append(s_2.d(new byte[]{}, ""));
                                sb.append(UUID.randomUUID().toString());
                                value = sb.toString();
                            }
                        }
                        EventItem eventItem = new EventItem();
                        eventItem.setCategory(getEventName());
                        eventItem.setPackageName(getAppKey());
                        eventItem.setTimestamp(getUploadTime());
                        eventItem.setContent(getAppId());
                        eventItem.setEventName(value);
                        list.add(eventItem);
                    }
                }
                // The list is assigned only after the whole loop, so a Throwable partway through
                // leaves items as it was.
                this.items = list;
            }
        } catch (Throwable t) {
            Logger.debug(TAG, s_2.d(new byte[]{}, "") + t.getMessage());
        }
    }
}
