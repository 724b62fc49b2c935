/*
 * Scans a list of entries in a JSON payload for keys that should be queued. A key qualifies when
 * it is newer than the value ConfigManager3 holds, marked expired by ConfigManager, and not yet
 * queued. Each such key is posted as a what-0 message to ConfigManager's handler after a random
 * delay. The key is then recorded as true in ConfigManager.getEnabledApps, which later runs check
 * so the same key is not queued twice.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleTask implements Runnable {
    public final JSONObject mJsonObject;
    public final ConfigManager mConfigManager;

    public ScheduleTask(ConfigManager configManager, JSONObject jsonObject) {
        mConfigManager = configManager;
        mJsonObject = jsonObject;
    }

    @Override
    public void run() {
        Logger.info(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
        JSONArray jSONArray = mJsonObject.optJSONArray(ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                String jsonString = optJSONObject == null ? "" : optJSONObject.optString(ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
                String str = ijiami_1011.s.s.s_2.d(new byte[]{}, "") + jsonString;
                Logger.info(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), str);
                if (!TextUtils.isEmpty(jsonString)) {
                    // Both values come through optInt, so a missing field counts as 0 and never
                    // passes the test below.
                    int jsonInt = optJSONObject == null ? 0 : optJSONObject.optInt(ijiami_1011.s.s.s_2.d(new byte[]{}, ""));
                    int jsonInt2 = ConfigManager3.getInstance().getJsonInt(jsonString);
                    boolean isExpired = ConfigManager.isExpired(jsonString);
                    // A key absent from the map counts as not queued.
                    boolean isScheduled = ConfigManager.getEnabledApps().containsKey(jsonString) && ConfigManager.getEnabledApps().get(jsonString).booleanValue();
                    String versionLog = ijiami_1011.s.s.s_2.d(new byte[]{}, "") + jsonInt2 + ijiami_1011.s.s.s_2.d(new byte[]{}, "") + jsonInt + ijiami_1011.s.s.s_2.d(new byte[]{}, "") + isExpired + ijiami_1011.s.s.s_2.d(new byte[]{}, "") + isScheduled;
                    Logger.info(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), versionLog);
                    // For example, incoming 5 over local 3, with the expiry check true and no map
                    // entry, queues the key; incoming 3 over local 3 does not.
                    if (jsonInt > 0 && jsonInt > jsonInt2 && isExpired && !isScheduled) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = jsonString;
                        // Random delay of up to 30 minutes
                        long random = (long) (Math.random() * 1800000.0d);
                        String delayLog = ijiami_1011.s.s.s_2.d(new byte[]{}, "") + random + ijiami_1011.s.s.s_2.d(new byte[]{}, "");
                        Logger.info(ijiami_1011.s.s.s_2.d(new byte[]{}, ""), delayLog);
                        ConfigManager.getHandler().sendMessageDelayed(obtain, random);
                        ConfigManager.getEnabledApps().put(jsonString, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
