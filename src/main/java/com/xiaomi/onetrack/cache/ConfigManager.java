/*
 * Fetches per-name remote configuration from a server and stores the reply through ConfigManager3.
 * A name reaches tryUpload or upload, either directly or through scheduleUpload and the
 * main-thread MessageHandler, which hand it to TaskExecutor. needsRefresh decides whether the
 * stored entry must be fetched again. doUpload posts device fields and a JSON list of names with
 * their stored values to the URL from RemoteConfig, then hands the reply to parseResponse. On
 * success, the names are suspended for half an hour and handleConfigs picks a save path for each
 * returned item. Static maps shared by every call hold suspension times, pending flags and enabled
 * apps, and the uploading flag lets only one request run at a time.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.DeviceInfo2;
import com.xiaomi.onetrack.util.RemoteConfig;
import com.xiaomi.onetrack.util.StringUtil2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import ijiami_1011.s.s.s_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static final String TAG = s_2.d(new byte[]{}, "");


    //配置是否过期的控制，是否可以上传
    private static ConcurrentHashMap<String, Long> suspendedUntil = new ConcurrentHashMap<>();
    //判断是否需要上传配置的标志
    private static ConcurrentHashMap<String, Boolean> flaggedPackages = new ConcurrentHashMap<>();
    //记录id，用于比对
    private static String cachedId = "";

    /**
     * Claimed with compareAndSet in doUpload and cleared after the request on both the normal and
     * the throwing path, so overlapping calls do not post twice.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Built on the main looper at class load, so handleMessage runs on the main thread and must
     * hand slow work elsewhere.
     */
    private static MessageHandler messageHandler = new MessageHandler(Looper.getMainLooper());
    /**
     * Only exposed through getEnabledApps; nothing in this class reads or writes its contents.
     */
    private static ConcurrentHashMap<String, Boolean> enabledApps = new ConcurrentHashMap<>();

    private static final int defaultSamplingRate = 100;

    public static final String keyDeviceModel = s_2.d(new byte[]{}, "");
    public static final String keyAppVersion = s_2.d(new byte[]{}, "");
    public static final String keyConfigList = s_2.d(new byte[]{}, "");
    public static final String keyEventName = s_2.d(new byte[]{}, "");
    public static final String keySamplingRate = s_2.d(new byte[]{}, "");
    public static final String keyTimestamp = s_2.d(new byte[]{}, "");
    public static final String keyChannel = s_2.d(new byte[]{}, "");

    private static final String keyValue = s_2.d(new byte[]{}, "");
    private static final String keyPackage = s_2.d(new byte[]{}, "");
    private static final String keyItemList = s_2.d(new byte[]{}, "");
    public static final String keyCount = s_2.d(new byte[]{}, "");

    /**
     * Values of the item's type field used by saveConfig: 0 or 1 leads to a full save, 2 to a
     * merged save, and any other value saves nothing.
     */
    private static final String keyType = s_2.d(new byte[]{}, "");
    private static final String keyFlag = s_2.d(new byte[]{}, "");
    private static final String flagValue = s_2.d(new byte[]{}, "");
    private static final int statusNormal = 0;
    private static final int statusEnabled = 1;
    private static final int statusFailed = 2;

    private static final int resultOk = 0;

    private static final String extraInfo = s_2.d(new byte[]{}, "");

   /**
    * 30 × 60 × 1000 = 1,800,000 ms. This is the suspension length set by suspendPackages and the
    * largest remaining time isSuspensionExpired accepts.
    */
   private static final long cacheWindowMillis = 30 * 60 * 1000;
   /**
    * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms. The product still fits in an int before it is
    * widened to long.
    */
   private static final long maxValidityMillis = 2 * 24 * 60 * 60 * 1000;



    public static class MessageHandler extends Handler {

        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String tag = s_2.d(new byte[]{}, "");
            Logger.debug(tag, s_2.d(new byte[]{}, "") + msg.what);
            // Only message code 0 is handled. A non-String obj makes the cast throw, and the
            // exception is caught and logged.
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        String content = (String) msg.obj;
                        String temp = s_2.d(new byte[]{}, "");
                        Logger.debug(temp, s_2.d(new byte[]{}, "") + content);
                        // The request is moved off the main thread onto TaskExecutor, with this
                        // handler passed along.
                        TaskExecutor.execute(new MessageTask(this, content));
                    } catch (Exception e) {
                        Logger.error(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, "") + e.getMessage());
                    }
                } else {
                    Logger.debug(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, ""));
                }
            }

        }
    }

    /**
     * Returns false when offline. Otherwise it returns true if no entry is stored, its timestamp
     * has passed, the timestamp is more than two days ahead (for example T+3 days when now is T),
     * or the name is flagged pending.
     */
    private boolean needsRefresh(String eventName) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
            return false;
        }
        ConfigEntry entry = ConfigManager3.getInstance().getEntry(eventName);
        return entry == null || entry.timestamp < System.currentTimeMillis() || entry.timestamp - System.currentTimeMillis() > maxValidityMillis || isPending(eventName);
    }

    /**
     * Returns true when no time is recorded, the time has passed, or it lies more than 30 minutes
     * ahead. For example, if a name is suspended at T until T+30 min, a check at T+10 min sees 20
     * min left and returns false.
     */
    private static boolean isSuspensionExpired(String eventName) {
        Long suspendedUntilTime = suspendedUntil.get(eventName);
        return suspendedUntilTime == null || suspendedUntilTime - System.currentTimeMillis() < 0 || suspendedUntilTime - System.currentTimeMillis() > cacheWindowMillis;
    }


    /**
     * Prefers the uuid from AppInfo. Failing that, it takes one from DeviceInfo2 and copies it
     * into AppInfo. If both are empty, cachedId keeps its prior value.
     */
    private ConfigManager() {
        String uuid = AppInfo.getUuid();
        if(!TextUtils.isEmpty(uuid)) {
            cachedId = uuid;
        }else {
            uuid = DeviceInfo2.getUuid();
            if(!TextUtils.isEmpty(uuid)){
                cachedId = uuid;
                AppInfo.setUuid(uuid);
            }
        }
    }

    /**
     * The instance is built when the holder class is initialized, at the first getInstance call,
     * and the JVM's class initialization makes this thread-safe.
     */
    public static class InstanceHolder{
        private static final ConfigManager s_instance = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance(){
            return s_instance;
        }
    }

    public static ConfigManager getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * Does not check needsRefresh itself; the name is queued as is.
     */
    public void scheduleUpload(String packageName) {
        TaskExecutor.execute(new MessageTask(messageHandler, packageName));
    }

    /**
     * Runs on the caller's thread and sends a one-name list only when needsRefresh says so.
     */
    public void tryUpload(String packageName) {
        if (needsRefresh(packageName)) {
            List<String> list = new ArrayList<>();
            list.add(packageName);
            doUpload(list);
        } else {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
        }
    }

    /**
     * The raw List is passed on unchecked, and buildPayload reads each element as a String.
     */
    public static void upload(List list){
        doUpload(list);
    }

    private static void doUpload(List<String> eventNames) {
        final String tag = TAG;

        Logger.debug(tag, s_2.d(new byte[]{}, "") + eventNames.toString());

        // When DeviceInfo2.shouldSkip returns true, nothing is sent and the uploading flag is left
        // untouched.
        if (DeviceInfo2.shouldSkip(tag)) {
            return;
        }

        // If another upload holds the flag, this call returns at once and its names are dropped,
        // not queued.
        if (uploading.compareAndSet(false, true)) {
            try {
                Map<String, String> params = new HashMap<>();

                // Any Exception is caught here, so the flag is cleared at the end. Errors and
                // other Throwables reach the outer catch.
                try {
                    // Refreshes cachedId and AppInfo from DeviceInfo2 before each request, and the
                    // same uuid is also sent as a form field.
                    String uuid = DeviceInfo2.getUuid();
                    if(!TextUtils.isEmpty(uuid)){
                        cachedId = uuid;
                        AppInfo.setUuid(uuid);
                    }
                    Context context = com.xiaomi.onetrack.context.AppInfo.getContext();
                    String oaid = OaidManager.getInstance().getOaid(context);
                    // A non-empty OAID is sent only as its hex digest. An empty or null value is
                    // put in unchanged.
                    String oaidValue = StringUtil2.isNotEmpty(oaid) ? DigestUtils.hashStringHex(oaid) : oaid;
                    params.put(s_2.d(new byte[]{}, ""), oaidValue);
                    params.put(s_2.d(new byte[]{}, ""), DeviceInfo2.getModel());
                    params.put(s_2.d(new byte[]{}, ""), DeviceInfo2.getOsVersion());

                    params.put(s_2.d(new byte[]{}, ""), (DeviceInfo2.isInternational() ? s_2.d(new byte[]{}, "") : s_2.d(new byte[]{}, "")));
                    params.put(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, ""));
                    params.put(s_2.d(new byte[]{}, ""), com.xiaomi.onetrack.context.AppInfo.getPackageName());

                    params.put(s_2.d(new byte[]{}, ""), DeviceInfo2.getRomVersion());

                    params.put(s_2.d(new byte[]{}, ""), DeviceInfo2.getDeviceId());
                    params.put(s_2.d(new byte[]{}, ""), uuid);
                    // The JSON array of names and stored values built by buildPayload.
                    params.put(s_2.d(new byte[]{}, ""), buildPayload(eventNames));
                    params.put(s_2.d(new byte[]{}, ""), com.xiaomi.onetrack.context.AppInfo.getRegion());
                    params.put(s_2.d(new byte[]{}, ""), extraInfo);
                    params.put(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, ""));

                    String url = RemoteConfig.getInstance().getConfigUrl();
                    Logger.debug(tag, s_2.d(new byte[]{}, "") + url);
                    String response = HttpUtils.postForm(url, params, true);
                    Logger.debug(tag, s_2.d(new byte[]{}, "") + response);
                    // The same list goes on to parseResponse so the requested names can be
                    // suspended and saved.
                    parseResponse(response, eventNames);
                } catch (Exception e) {
                    Logger.error(tag, s_2.d(new byte[]{}, "") + e.getMessage());
                }


            } catch (Throwable throwable) {
                // The flag is cleared before rethrowing, so a failing upload does not block later
                // ones.
                uploading.set(false);
                throw throwable;
            }

            uploading.set(false);
        }

    }


    /**
     * An empty reply does nothing. Because optInt yields 0 for a missing status field, a reply
     * without that field counts as resultOk. If the nested object is missing, the exception is
     * caught and logged after the names were already suspended.
     */
    public static void parseResponse(String response, List<String> list) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.optInt(s_2.d(new byte[]{}, "")) == resultOk) {
                suspendPackages(list);
                handleConfigs(jSONObject.optJSONObject(s_2.d(new byte[]{}, "")).optJSONArray(keyItemList), list);
            }

        } catch (Exception e) {
            String str = TAG;
            StringBuilder sb = new StringBuilder(s_2.d(new byte[]{}, ""));
            sb.append(e.toString());
            Logger.debug(str, sb.toString());
        }

    }

    /**
     * A null or empty list is a no-op. Each name suspended at time T gets T + 1,800,000.
     */
    private static void suspendPackages(List<String> list) {
        if(!(list == null || list.size() ==0)){
            for (int i = 0; i < list.size(); i++) {
                suspendedUntil.put(list.get(i), System.currentTimeMillis() + cacheWindowMillis);
            }
        }
    }



    /**
     * Builds one object per name with its keyPackage and keyValue. A pending name sends an empty
     * value instead of its stored one. For example, ["a"] with "a" not pending gives
     * [{keyPackage:"a", keyValue:<stored value>}]. An exception stops the loop, and the objects
     * built so far are returned.
     */
    private static String buildPayload(List<String> list) {

        JSONObject jSONObject;
        JSONArray jSONArray = new JSONArray();

        try {
            for (int i = 0; i < list.size(); i++) {
                jSONObject = new JSONObject();
                String event = list.get(i);
                jSONObject.put(keyPackage, event);
                if(isPending(event)){
                    jSONObject.put(keyValue, "");
                }
                else {
                    jSONObject.put(keyValue, ConfigManager3.getInstance().getValue(event));
                }

                jSONArray.put(jSONObject);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


        return jSONArray.toString();
    }

    /**
     * Runs only when both ids are non-empty and differ. Every key already in flaggedPackages is
     * then set to true, which makes needsRefresh true and buildPayload send an empty value. Names
     * not yet in the map stay absent, and cachedId is not updated here.
     */
    public void onIdChanged(String newId){
        if (!TextUtils.isEmpty(cachedId) && !TextUtils.isEmpty(newId) && !TextUtils.equals(cachedId, newId)) {
            for (Map.Entry<String, Boolean> entry : flaggedPackages.entrySet()) {
                entry.setValue(true);
            }
        }
    }

    /**
     * Hands the JSON object and this manager to a ScheduleTask on TaskExecutor.
     */
    public void dispatchResponse(JSONObject jSONObject) {
        TaskExecutor.execute(new ScheduleTask(this, jSONObject));
    }

    public static boolean isExpired(String packageName) {
        return isSuspensionExpired(packageName);
    }

    /**
     * True only when the name is present and mapped to true. An absent name counts as not pending.
     */
    private static boolean isPending(String packageName) {
        return flaggedPackages != null && flaggedPackages.containsKey(packageName) && flaggedPackages.get(packageName);
    }

    public static ConcurrentHashMap<String, Boolean> getEnabledApps() {
        return enabledApps;
    }

    public static MessageHandler getHandler() {
        return messageHandler;
    }

    public void markNotPending(String packageName) {
        flaggedPackages.put(packageName, false);
    }

    /**
     * The expiry is one day plus a random offset below one day, which spreads refreshes across
     * names. For example, with now = T and a random value of 3,600,000, j2 = T + 90,000,000. A
     * null or empty item list saves default entries for every requested name and leaves pending
     * flags unchanged.
     */
    private static void handleConfigs(JSONArray list, List<String> requestedEvents) throws JSONException {
        Logger.debug(TAG, s_2.d(new byte[]{}, ""));
        long j =  86400000;

        long j2 = j + (System.currentTimeMillis() + new Random().nextInt((int) j));
        if (list == null || list.length() <= 0) {

            saveConfigs(requestedEvents, j2);
            return;
        }

        List<String> arrayList = new ArrayList<>();

        // Items without a name are skipped. Named ones are collected so resolveRemoved can tell
        // which requested names came back.
        for (int i = 0; i < list.length(); i++) {
            JSONObject jSONObject = list.optJSONObject(i);
            String packageName = (jSONObject == null ? "" : jSONObject.optString(keyPackage));
            Logger.debug(TAG, s_2.d(new byte[]{}, "") + packageName);
            if (!TextUtils.isEmpty(packageName)) {
                arrayList.add(packageName);
                saveConfig(packageName, jSONObject, j2);
            }

        }

        resolveRemoved(requestedEvents, j2, arrayList);

        // Clears the pending flag for every requested name, whether or not the server returned it.
        for (String packageName : requestedEvents) {
            flaggedPackages.put(packageName, false);
        }

    }

    /**
     * When a count is stored (for example 5) and the item's count is lower (for example 3) and the
     * name is not pending, only the expiry is refreshed. Otherwise type 0 or 1, or a pending name,
     * saves the whole item, type 2 merges config lists, and any other type saves nothing. A null
     * item reads as count 0 and type -1.
     */
    private static void saveConfig(String packageName, JSONObject jSONObject, long j) throws JSONException {
        int optInt = (jSONObject == null ? 0 : jSONObject.optInt(keyCount));

        int jsonInt = ConfigManager3.getInstance().getJsonInt(packageName);
        Logger.debug(TAG, s_2.d(new byte[]{}, "") + jsonInt +
                s_2.d(new byte[]{}, "") + optInt);

        if (jsonInt > 0 && optInt < jsonInt && !isPending(packageName)) {

            saveBasicConfig(jSONObject, j);
            return;
        }

        int optInt2;
        if (jSONObject != null) {
            optInt2 = jSONObject.optInt(keyType);
        } else {
            optInt2 = -1;
        }

        Logger.debug(TAG, s_2.d(new byte[]{}, "") + optInt2);

        if ((optInt2 == statusNormal || optInt2 == statusEnabled) || isPending(packageName)) {

            saveFullConfig(jSONObject, j, optInt);
            return;
        }

        if (optInt2 == statusFailed) {

            saveSampledConfig(jSONObject, j);
        } else {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
            return;
        }


    }

    /**
     * Merges the stored config list into the item, which is changed in place and returned. Any
     * exception returns null, which then becomes the entry's config.
     */
    private static JSONObject mergeConfig(String packageName, JSONObject jSONObject) {

        try {
            ConfigEntry entry = ConfigManager3.getInstance().getEntry(packageName);
            JSONArray optJSONArray = null;
            if (entry != null) {
                optJSONArray = entry.config.optJSONArray(keyConfigList);
            }


            JSONArray mergeArrays = mergeArrays(optJSONArray, jSONObject.optJSONArray(keyConfigList));
            jSONObject.put(keyConfigList, mergeArrays);
            return jSONObject;
        } catch (Exception e) {
            String str = TAG;
            StringBuilder append = new StringBuilder(s_2.d(new byte[]{}, "")).append(e.toString());
            Logger.error(str, append.toString());
            return null;
        }
    }

    /**
     * For each new element, the first stored element with the same keyAppVersion value is removed.
     * The new element is then appended unless its keyFlag equals flagValue, so a flagged element
     * acts as a deletion. Stored [{v:1},{v:2}] with new [{v:2, flagged}] gives [{v:1}]. New
     * [{v:3}] gives [{v:1},{v:2},{v:3}]. The stored array is changed in place, and on an exception
     * the partly merged array is returned.
     */
    private static JSONArray mergeArrays(JSONArray list, JSONArray list2) {
        try {
            if (list2 != null) {
                for (int i = 0; i < list2.length(); i++) {
                    JSONObject jSONObject = list2.optJSONObject(i);
                    String optString = jSONObject.optString(keyAppVersion);
                    for (int i2 = 0; list != null && i2 < list.length(); i2++) {
                        if (TextUtils.equals(optString, list.optJSONObject(i2).optString(keyAppVersion))) {
                            list.remove(i2);
                            break;
                        }
                    }
                    // Equivalent to: keep the element unless it has keyFlag and that flag equals
                    // flagValue.
                    if (!jSONObject.has(keyFlag) || (jSONObject.has(keyFlag) && !TextUtils.equals(jSONObject.optString(keyFlag), flagValue))) {
                        if (list == null) {
                            list = new JSONArray();
                        }
                        list.put(jSONObject);
                    }
                }
            }
        } catch (Exception e) {
            String str = TAG;
            StringBuilder append = new StringBuilder(s_2.d(new byte[]{}, "")).append(e.toString());
            Logger.error(str, append.toString());
        }
        return list;
    }

    /**
     * Stores only the name and expiry. Value, sampling rate and config are not set here.
     */
    private static void saveBasicConfig(JSONObject jSONObject, long j) {
        ArrayList<ConfigEntry> arrayList = new ArrayList<>();
        if (jSONObject != null) {
            ConfigEntry entry = new ConfigEntry();
            String packageName = jSONObject.optString(keyPackage);
            entry.packageName = packageName;
            entry.timestamp = j;
            arrayList.add(entry);
        }

        if (!arrayList.isEmpty()) {

            ConfigManager3.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
        }

    }

    private static void saveFullConfig(JSONObject jSONObject, long j, int i) throws JSONException {
        ArrayList<ConfigEntry> arrayList = new ArrayList<>();
        if (jSONObject != null) {
            ConfigEntry entry = new ConfigEntry();
            entry.value = jSONObject.optString(keyValue);
            String packageName = jSONObject.optString(keyPackage);
            entry.packageName = packageName;
            entry.samplingRate = getSamplingRate(jSONObject);
            entry.timestamp = j;
            if (!jSONObject.has(keyConfigList)) {
                // keep the stored config list when the response brings none
                ConfigEntry cachedEntry = ConfigManager3.getInstance().getEntry(entry.packageName);
                if (cachedEntry != null) {
                    JSONObject cachedConfig = cachedEntry.config;
                    if (cachedConfig != null && cachedConfig.optJSONArray(keyConfigList) != null) {
                        jSONObject.put(keyConfigList, cachedEntry.config.optJSONArray(keyConfigList));
                    }
                }
            }

            // The whole item object, including a carried-over list, becomes the stored config.
            entry.config = jSONObject;
            arrayList.add(entry);
        }

        if (!arrayList.isEmpty()) {

            ConfigManager3.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
        }

    }

    /**
     * Saves only when the item carries keyConfigList. Its list is then merged with the stored one
     * rather than replacing it.
     */
    private static void saveSampledConfig(JSONObject jSONObject, long j) {

        ArrayList<ConfigEntry> arrayList = new ArrayList<>();
        if (jSONObject == null || !jSONObject.has(keyConfigList)) {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
        } else {

            ConfigEntry entry = new ConfigEntry();
            entry.value = jSONObject.optString(keyValue);
            entry.packageName = jSONObject.optString(keyPackage);
            entry.samplingRate = getSamplingRate(jSONObject);
            entry.timestamp = j;
            entry.config = mergeConfig(entry.packageName, jSONObject);
            arrayList.add(entry);
        }

        if (!arrayList.isEmpty()) {

            ConfigManager3.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
        }

    }

    /**
     * A missing or non-numeric rate gives 100, and values outside 0–100 are reset to 100. For
     * example, 150 → 100, -1 → 100, 40 → 40.
     */
    private static int getSamplingRate(JSONObject jSONObject) {
        int optInt = 100;
        try {

            optInt = jSONObject.optInt(keySamplingRate, 100);
            if (optInt < 0 || optInt > 100) {
                optInt = 100;
            }

        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(s_2.d(new byte[]{}, ""));
            sb.append(e.getMessage());
            Logger.debug(TAG, sb.toString());
        }

        return optInt;
    }

    /**
     * Runs only when the counts differ, so equal-sized lists with different names add nothing.
     * removeAll drops every occurrence of a returned name. For example, requested [a,b,c] and
     * returned [a] save defaults for b and c.
     */
    private static void resolveRemoved(List<String> requestedEvents, long j, List<String> returnedEvents) {
        try {
            if (requestedEvents.size() != returnedEvents.size()) {

                List<String> missingEvents = new ArrayList<>(requestedEvents);
                missingEvents.removeAll(returnedEvents);
                saveConfigs(missingEvents, j);
            }

        } catch (Exception e) {

            StringBuilder sb2 = new StringBuilder(s_2.d(new byte[]{}, ""));
            sb2.append(e.toString());
            Logger.error(TAG, sb2.toString());
        }
    }

    /**
     * Each name gets sampling rate 100 and the shared expiry, and all entries are saved in one
     * async batch. An empty list passes an empty batch.
     */
    private static void saveConfigs(List<String> eventNames, long expireTime) {
        try {
            ArrayList<ConfigEntry> entries = new ArrayList<>();
            for (int i = 0; i < eventNames.size(); i++) {
                ConfigEntry entry = new ConfigEntry();
                entry.packageName = eventNames.get(i);
                entry.samplingRate = 100L;
                entry.timestamp = expireTime;
                entries.add(entry);
            }

            ConfigManager3.getInstance().saveEntriesAsync(entries);
        } catch (Exception ex) {

            StringBuilder exceptionMsg = new StringBuilder(s_2.d(new byte[]{}, ""));
            exceptionMsg.append(ex.toString());
            Logger.error(TAG, exceptionMsg.toString());
        }

    }
}
