/*
 * Holds one tracked event (name, app id and key, priority, JSON payload and two times) and builds
 * the JSON header that goes with events. Instances come either from EventBuilder, whose build
 * copies its fields through the private constructor, or from the no-argument constructor plus
 * setters, as EventTask does. The static buildEventJson overloads read device, app, session and
 * configuration values and write them under the field names held in EventKeys. One overload takes
 * a bare event name and a configuration; the other takes an EventData that supplies the name,
 * event time, app id, channel and user pair. Passing isInternal as true leaves out the identity
 * and version fields.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventData;
import com.xiaomi.onetrack.cache.ConfigManager;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo2;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExperimentInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ProcessUtil;
import com.xiaomi.onetrack.util.StringUtil2;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import ijiami_1011.s.s.s_2;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEvent {
    private static final String TAG = s_2.d(new byte[]{}, "");
    public static final int TYPE_BATCH = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    private long timestamp;
    private String eventName;
    private String appId;
    private String appKey;
    private int priority;
    private JSONObject payload;
    /**
     * EventTask sets this to the current time in milliseconds when the task is created.
     */
    private long uploadTime;

    /**
     * Copies all seven builder fields. Fields never set on the builder keep Java defaults, so the
     * times and priority are 0 and the strings and payload are null.
     */
    private TrackEvent(EventBuilder eventBuilder) {
        this.timestamp = eventBuilder.timestamp;
        this.eventName = eventBuilder.eventName;
        this.appId = eventBuilder.appId;
        this.appKey = eventBuilder.appKey;
        this.priority = eventBuilder.priority;
        this.payload = eventBuilder.payload;
        this.uploadTime = eventBuilder.uploadTime;
    }

    /**
     * Leaves every field at its default so that a subclass can fill it in through the setters.
     */
    public TrackEvent() {}

    public void setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;

    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    /**
     * Returns true only when the payload is non-null, contains both required keys, and eventName
     * and appId are non-empty. The appKey, priority and times are not checked. Any exception
     * raised while checking is logged and treated as invalid.
     */
    public boolean isValid() {

        try {
            if (payload != null && payload.has(s_2.d(new byte[]{}, "")) && payload.has(s_2.d(new byte[]{}, ""))) {

                if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId)) {

                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, s_2.d(new byte[]{}, ""), e);
        }

        return false;
    }

    public void setEventName(String eventName) {

        this.eventName = eventName;
    }

    public void setAppId(String appID) {

        this.appId = appID;
    }

    public void setAppKey(String appKey) {

        this.appKey = appKey;
    }

    public void setPriority(int priority) {

        this.priority = priority;
    }

    public void setPayload(JSONObject payload) {

        this.payload = payload;
    }

    /**
     * Passes an empty plugin id, so putPluginId falls back to the configuration's plugin id.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, ExperimentInfo experimentInfo, boolean isInternal, boolean isAdEvent) throws JSONException {

        return buildEventJson(eventName, configuration, eventHook, "", experimentInfo, isInternal, isAdEvent);
    }

    public void setUploadTime(long uploadTime) {

        this.uploadTime = uploadTime;
    }

    /**
     * Builds the header field by field. With isInternal true, the branch below is skipped
     * entirely, which drops the OAID, device info, recommended device id, app version, plugin id,
     * user pair and service version. The other fields are always written.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, ExperimentInfo experimentInfo, boolean isInternal, boolean isAdEvent) throws JSONException {
        JSONObject json = new JSONObject();

        Context applicationContext = AppInfo.getContext();
        json.put(EventKeys.eventName, eventName);
        if (!isInternal) {

            // A device-level setting, when present, takes precedence over the configuration
            if (DeviceInfo2.hasInternationalSetting() ? DeviceInfo2.isInternational() : configuration.isInternational()) {
                // A recommended device id is added only when a hook exists, approves this event
                // name and returns a non-empty id.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String recommendedDeviceId = DeviceUtil.getRecommendedDeviceId(applicationContext);
                    if (!TextUtils.isEmpty(recommendedDeviceId)) {
                        json.put(EventKeys.recommendedDeviceId, recommendedDeviceId);
                    }
                }
            } else {
                String entryOaid = OaidManager.getInstance().getOaid(applicationContext);
                // The OAID is written even when empty. With org.json, putting a null value removes
                // the key instead of storing it.
                json.put(EventKeys.oaid, entryOaid);
                // Device info is attached only when an OAID was actually obtained.
                if (!StringUtil2.isEmpty(entryOaid)) {
                    json.put(EventKeys.deviceInfo, DeviceUtil.getDeviceInfo(applicationContext));
                }
            }
            json.put(EventKeys.appVersion, AppInfo.getAppVersion());
            putPluginId(json, configuration, pluginId);
            // Despite the helper's name, this adds the user id and token, and only when both are
            // non-empty.
            putRegionInfo(json, applicationContext);
            json.put(EventKeys.serviceVersion, DeviceInfo2.getServiceVersion());
        }
        json.put(EventKeys.deviceModel, DeviceInfo2.getModel());
        json.put(EventKeys.osVersion, DeviceInfo2.getOsVersion());
        json.put(EventKeys.sdkType, s_2.d(new byte[]{}, ""));
        json.put(EventKeys.region, DeviceInfo2.getRegion());
        json.put(EventKeys.language, DeviceInfo2.getLanguage());
        json.put(EventKeys.timezone, DeviceInfo2.getTimezone());
        json.put(EventKeys.packageName, AppInfo.getPackageName());
        // The event time is the moment this header is built, unlike the EventData overload, which
        // keeps the event's own time.
        json.put(EventKeys.eventTime, System.currentTimeMillis());
        json.put(EventKeys.networkType, DeviceInfo2.getNetworkType());
        // The value stored under sessionInfo is the network type reported by NetworkUtils,
        // converted to a string.
        json.put(EventKeys.sessionInfo, NetworkUtils.getNetType(applicationContext).toString());
        // The session id is read once, so the value given to ConfigManager and the value written
        // to the JSON are the same.
        String sessionID = DeviceInfo2.getSessionId();
        ConfigManager.getInstance().onIdChanged(sessionID);
        json.put(EventKeys.sessionId, sessionID);

        json.put(EventKeys.deviceSource, s_2.d(new byte[]{}, ""));
        // Ad events report the configuration's separate ad app id instead of the regular app id.
        if (isAdEvent) {
            json.put(EventKeys.appId, configuration.getAdEventAppId());
        } else {
            json.put(EventKeys.appId, configuration.getAppId());
        }
        json.put(EventKeys.isAdEvent, isAdEvent);
        json.put(EventKeys.sdkVersion, AppInfo.getSdkVersion());
        String channel = configuration.getChannel();
        // A null or empty channel is replaced with a fixed fallback value, so the channel field is
        // always present.
        if (TextUtils.isEmpty(channel)) {
            channel = s_2.d(new byte[]{}, "");
        }
        json.put(EventKeys.channel, channel);
        // A null mode is treated as OneTrack.Mode.APP.
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        json.put(EventKeys.mode, type);
        json.put(EventKeys.processName, ProcessUtil.encode(com.xiaomi.onetrack.util.ApplicationUtil.getProcessName()));
        // The debug flag is written only when debug logging is on; otherwise the key is absent
        // rather than false.
        if (Logger.debugEnabled) {
            json.put(EventKeys.debugFlag, true);
        }
        // experimentInfo is dereferenced without a check, so callers must pass a non-null value.
        json.put(EventKeys.experimentId, experimentInfo.getExperimentId());
        json.put(EventKeys.hostId, DeviceUtil.getHostId());
        json.put(EventKeys.isInternal, isInternal);
        return json;
    }

    /**
     * Mirrors the name-based overload with these differences. The event name, event time, app id
     * and channel come from eventData. The plugin id always comes from the configuration. The user
     * pair comes from eventData. The session id is not reported to ConfigManager. An extra flag
     * field is added. isAdEvent is recorded but does not change the app id.
     */
    public static JSONObject buildEventJson(EventData eventData, Configuration configuration, OneTrack.IEventHook eventHook, ExperimentInfo experimentInfo, boolean isInternal, boolean isAdEvent) throws JSONException {
        JSONObject json = new JSONObject();

        Context applicationContext = AppInfo.getContext();
        json.put(EventKeys.eventName, eventData.getEventName());
        if (!isInternal) {
            // A device-level setting, when present, takes precedence over the configuration
            if (DeviceInfo2.hasInternationalSetting() ? DeviceInfo2.isInternational() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(eventData.getEventName())) {
                    String recommendedDeviceId = DeviceUtil.getRecommendedDeviceId(applicationContext);
                    if (!TextUtils.isEmpty(recommendedDeviceId)) {
                        json.put(EventKeys.recommendedDeviceId, recommendedDeviceId);
                    }
                }
            } else {
                String entryOaid = OaidManager.getInstance().getOaid(applicationContext);
                json.put(EventKeys.oaid, entryOaid);
                if (!StringUtil2.isEmpty(entryOaid)) {
                    json.put(EventKeys.deviceInfo, DeviceUtil.getDeviceInfo(applicationContext));
                }
            }
            json.put(EventKeys.appVersion, AppInfo.getAppVersion());
            json.put(EventKeys.pluginId, configuration.getPluginId());
            // The user id and token are written only as a pair; if either is empty, neither
            // appears.
            if (!TextUtils.isEmpty(eventData.getUserId()) && !TextUtils.isEmpty(eventData.getUserToken())) {
                json.put(EventKeys.userId, eventData.getUserId());
                json.put(EventKeys.userToken, eventData.getUserToken());
            }
            json.put(EventKeys.serviceVersion, DeviceInfo2.getServiceVersion());
        }
        json.put(EventKeys.isAdEvent, isAdEvent);
        json.put(EventKeys.deviceModel, DeviceInfo2.getModel());
        json.put(EventKeys.osVersion, DeviceInfo2.getOsVersion());
        json.put(EventKeys.sdkType, s_2.d(new byte[]{}, ""));
        json.put(EventKeys.region, DeviceInfo2.getRegion());
        json.put(EventKeys.language, DeviceInfo2.getLanguage());
        json.put(EventKeys.timezone, DeviceInfo2.getTimezone());
        json.put(EventKeys.packageName, AppInfo.getPackageName());
        // Keeps the time carried by the event rather than the current time.
        json.put(EventKeys.eventTime, eventData.getEventTime());
        json.put(EventKeys.networkType, DeviceInfo2.getNetworkType());
        json.put(EventKeys.sessionInfo, NetworkUtils.getNetType(applicationContext).toString());
        json.put(EventKeys.sessionId, DeviceInfo2.getSessionId());
        json.put(EventKeys.deviceSource, s_2.d(new byte[]{}, ""));
        // The app id comes from eventData regardless of isAdEvent.
        json.put(EventKeys.appId, eventData.getAppId());
        json.put(EventKeys.sdkVersion, AppInfo.getSdkVersion());
        String channel = eventData.getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = s_2.d(new byte[]{}, "");
        }
        json.put(EventKeys.channel, channel);
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        json.put(EventKeys.mode, type);
        json.put(EventKeys.processName, ProcessUtil.encode(com.xiaomi.onetrack.util.ApplicationUtil.getProcessName()));
        if (Logger.debugEnabled) {
            json.put(EventKeys.debugFlag, true);
        }
        json.put(EventKeys.experimentId, experimentInfo.getExperimentId());
        json.put(EventKeys.hostId, DeviceUtil.getHostId());
        json.put(EventKeys.isInternal, isInternal);
        // Only this overload writes the extra flag field.
        json.put(EventKeys.extraFlag, s_2.d(new byte[]{}, ""));
        return json;
    }

    /**
     * Reads the user id and token from ApplicationUtil and adds both or neither.
     */
    private static void putRegionInfo(JSONObject json, Context context) throws JSONException {
        String userId = com.xiaomi.onetrack.util.ApplicationUtil.getUserId();
        String userToken = com.xiaomi.onetrack.util.ApplicationUtil.getUserToken();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
            json.put(EventKeys.userId, userId);
            json.put(EventKeys.userToken, userToken);
        }
    }

    /**
     * An explicit plugin id wins; a null or empty one falls back to the configuration. For
     * example, "" writes configuration.getPluginId().
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.pluginId, pluginId);
        } else {
            json.put(EventKeys.pluginId, configuration.getPluginId());
        }

    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    public long getUploadTime() {
        return this.uploadTime;
    }

    /**
     * Fluent builder in which each setter returns the same builder. Each build creates a new
     * TrackEvent from the current values, so later setter calls do not change events already
     * built. The payload object is shared by reference, though.
     */
    public static class EventBuilder {
        private long timestamp;
        private String eventName;
        private String appId;
        private String appKey;
        private int priority;
        private JSONObject payload;
        private long uploadTime;

        public EventBuilder setTimestamp(long timeStamp) {
            this.timestamp = timeStamp;
            return this;
        }

        public EventBuilder setAppId(String appID) {
            this.appId = appID;
            return this;
        }

        public EventBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
            return this;
        }

        public EventBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventBuilder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Every field is optional here; use isValid on the result to check the name, app id and
         * payload.
         */
        public TrackEvent build() {
            return new TrackEvent(this);
        }
    }

    /**
     * Field-name strings used as JSON keys by buildEventJson. They are resolved once, when this
     * class is first initialised.
     */
    public static class EventKeys {
        public static String eventName = s_2.d(new byte[]{}, "");
        public static String reservedB = s_2.d(new byte[]{}, "");
        public static String oaid = s_2.d(new byte[]{}, "");
        public static String reservedD = s_2.d(new byte[]{}, "");
        public static String recommendedDeviceId = s_2.d(new byte[]{}, "");
        public static String deviceInfo = s_2.d(new byte[]{}, "");
        public static String appVersion = s_2.d(new byte[]{}, "");
        public static String deviceModel = s_2.d(new byte[]{}, "");
        public static String osVersion = s_2.d(new byte[]{}, "");
        public static String sdkType = s_2.d(new byte[]{}, "");
        public static String region = s_2.d(new byte[]{}, "");
        public static String language = s_2.d(new byte[]{}, "");
        public static String timezone = s_2.d(new byte[]{}, "");
        public static String appId = s_2.d(new byte[]{}, "");
        public static String packageName = s_2.d(new byte[]{}, "");
        public static String sdkVersion = s_2.d(new byte[]{}, "");
        public static String channel = s_2.d(new byte[]{}, "");
        public static String eventTime = s_2.d(new byte[]{}, "");
        public static String networkType = s_2.d(new byte[]{}, "");
        public static String sessionInfo = s_2.d(new byte[]{}, "");
        public static String sessionId = s_2.d(new byte[]{}, "");
        public static String pluginId = s_2.d(new byte[]{}, "");
        public static String deviceSource = s_2.d(new byte[]{}, "");
        public static String userId = s_2.d(new byte[]{}, "");
        public static String userToken = s_2.d(new byte[]{}, "");
        public static String serviceVersion = s_2.d(new byte[]{}, "");
        public static String mode = s_2.d(new byte[]{}, "");
        public static String processName = s_2.d(new byte[]{}, "");
        public static String debugFlag = s_2.d(new byte[]{}, "");
        public static String experimentId = s_2.d(new byte[]{}, "");
        public static String hostId = s_2.d(new byte[]{}, "");
        public static String isAdEvent = s_2.d(new byte[]{}, "");
        public static String isInternal = s_2.d(new byte[]{}, "");
        public static String reservedH = s_2.d(new byte[]{}, "");
        public static String extraFlag = s_2.d(new byte[]{}, "");
    }
}
