/*
 * Creates a TrackEvent from string arguments, parses the payload string as JSON and looks up the
 * priority through ConfigManager3.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.cache.ConfigManager3;
import com.xiaomi.onetrack.context.TrackEvent;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.s.s.s_2;

import org.json.JSONObject;

public class EventTask extends TrackEvent {
    private static final String TAG = s_2.d(new byte[]{}, "");

    /**
     * The setters run in order. If the payload string fails to parse, the name, key, app id and
     * upload time are already set, while the payload stays null and the priority stays 0. The
     * error is logged rather than thrown, and isValid then returns false.
     */
    public EventTask(String eventName, String appId, String appKey, String payload) {
        try {
            setEventName(eventName);
            setAppKey(appKey);
            setAppId(appId);
            setUploadTime(System.currentTimeMillis());
            setPayload(new JSONObject(payload));
            // The final argument, 1, is passed as the fallback priority for this event name and
            // app key.
            setPriority(ConfigManager3.getInstance().getInt(eventName, appKey, s_2.d(new byte[]{}, ""), 1));
        } catch (Exception e) {
            String message = s_2.d(new byte[]{}, "") + e.toString();
            Logger.error(s_2.d(new byte[]{}, ""), message);
        }
    }
}
