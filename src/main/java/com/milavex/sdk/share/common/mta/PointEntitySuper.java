/*
 * Models one analytics event: subclasses fill fields through the setters and supply appId,
 * isAcTypeBlock and getDeviceContext. insertPointDB or insertPointDB_CurThread stamps a timestamp,
 * points mPointEntityClass at this object and calls insertToDB. insertToDB reads every getter by
 * reflection in toMap, merges in the options, and serializes the map with toJsonString. It then
 * encrypts the text and stores it as one row of the "point" table through PointDbManager. The
 * session id, the log flag and its probe counter are static, so every event in the process shares
 * them.
 */
package com.milavex.sdk.share.common.mta;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.AdLogger;
import com.milavex.sdk.AdReporter;
import com.milavex.sdk.AppInfo;
import com.milavex.sdk.DbModels;
import com.milavex.sdk.DeviceContext;
import com.milavex.sdk.PointDbManager;
import com.milavex.sdk.PointEncryptor;
import com.milavex.sdk.ReflectUtils;
import com.milavex.sdk.SdkConfig2;
import com.milavex.sdk.SdkExecutors;
import com.milavex.sdk.UrlCodec;
import com.milavex.sdk.UserInfo;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public abstract class PointEntitySuper {

    /**
     * Static and shared by all events. Once set to true it stays true, because isShowLog() returns
     * it early.
     */
    public static boolean isShowLog = false;
    /**
     * Caches the network type per instance; -1 means it has not been read yet.
     */
    int netType = -1;
    /**
     * Counts how many times the config URL has been checked for the log flag. It is static, so the
     * limit applies across all instances.
     */
    private static int index = 0;
    /**
     * Created once when the class loads, so every event from this process carries the same "s_id".
     */
    private static final String mSessionId = UUID.randomUUID().toString();
    private Map<String, String> options;
    private String category;
    private String device_type;
    private int is_emulator;
    private String screen_angle;
    private String screen_density;
    private String resolution;
    private int c_width;
    private int c_height;
    private String brand;
    private String vender;
    private String device_model;
    private String timestamp;
    private String advid;
    private String wifi_id;
    private String wifi_mac;
    private String lat;
    private String lng;
    private String ext;
    private String ac_type;
    /**
     * Read by toMap as "ac_type", and written by hand as the second field in toJsonString.
     */
    public String getAc_type() {
        return ac_type;
    }
    public void setAc_type(String ac_type) {
        this.ac_type = ac_type;
    }
    public void setC_height(int c_height) {
        this.c_height = c_height;
    }
    public void setC_width(int c_width) {
        this.c_width = c_width;
    }
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
    public void setScreen_density(String screen_density) {
        this.screen_density = screen_density;
    }
    public void setScreen_angle(String screen_angle) {
        this.screen_angle = screen_angle;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
    /**
     * The object toMap reflects over. Only the insert methods set it, so toMap and toJsonString's
     * callers need one of those to run first.
     */
    protected Object mPointEntityClass;
   public void setVender(String vender) {
        this.vender = vender;
    }
   public void setBrand(String brand) {
        this.brand = brand;
    }
    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public void setAdvid(String advid) {
        this.advid = advid;
    }
     public void setWifi_id(String wifi_id) {
        this.wifi_id = wifi_id;
    }
     public void setWifi_mac(String wifi_mac) {
        this.wifi_mac = wifi_mac;
    }
     public void setLat(String lat) {
        this.lat = lat;
    }
    public void setLng(String lng) {
        this.lng = lng;
    }
    public void setIs_emulator(int is_emulator) {
        this.is_emulator = is_emulator;
    }
    /**
     * The setter name differs from the getter; getExt yields the key "ext".
     */
    public void setExt_string(String ext) {
        this.ext = ext;
    }

    private String browserUA;
    public void setBrowserUA(String browserUA) {
        this.browserUA = browserUA;
    }

    private String sub_category;
    public String getSub_category() {
        return sub_category;
    }
    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    // Debug logging is enabled when the config URL is plain http; checked at most a limited number of times
    private boolean isShowLog() {
        try {
            // Stops after index passes 10, which allows at most 11 counted checks. A check that
            // throws before index++ is not counted, so it is retried on the next call.
            if (index > 10) {
                return isShowLog;
            }
            if (isShowLog) {
                return isShowLog;
            }
            Log.d("Test:", "----log---getConfigUrl- " + SdkConfig2.getConfigUrl());
            isShowLog = SdkConfig2.getConfigUrl().startsWith("http://");
            index++;
        } catch (Exception e) {
            Log.d("Test:", "----log---Exception- " + e.getMessage());
        }
        return isShowLog;
    }

    /**
     * A true result means the string value for this key is written raw instead of through
     * UrlCodec.encode in toJsonString.
     */
    private boolean urlEncodeFilter(String key) {
        List<String> keys = Arrays.asList(new String[]{"motion_before", "motion_after"});
        if (keys.contains(key)) {
            return true;
        }
        return false;
    }

    public int getIse() {
        return is_emulator;
    }

    public String getua() {
        return browserUA;
    }

    public String getsa() {
        return screen_angle;
    }

    public String getd_m() {
        return device_model;
    }

    public String gets_id() {
        return mSessionId;
    }

    public String getappver() {
        return AppInfo.getInstance().getAppVersion();
    }

    /**
     * Returns "" rather than null when the id is missing. toMap drops empty strings, so "and_id"
     * is left out.
     */
    public String getand_id() {
        if (!TextUtils.isEmpty(AppInfo.getInstance().getAndroidId())) {
            return AppInfo.getInstance().getAndroidId();
        }
        return "";
    }

    /**
     * Falls back to the current time when timestamp is unset or not a number, so "abc" yields now
     * rather than an error.
     */
    public long getts() {
        if (TextUtils.isEmpty(timestamp)) {
            return System.currentTimeMillis();
        }
        try {
            return Long.parseLong(timestamp);
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    public int getIs_New() {
        int newInt = SdkConfig2.getInstance().getIsNew();
        return newInt;
    }

    /**
     * Only a successful read is cached. A parse failure returns 0 without setting netType, so the
     * next call tries again.
     */
    public int getnet_t() {
        try {
            if (netType > -1) {
                return netType;
            }
            netType = Integer.parseInt(String.valueOf(AppInfo.getInstance().getNetType()));
            return netType;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCarrier() {
        // A supplied DeviceContext takes precedence; otherwise the app-wide carrier is turned into
        // text.
        if (getDeviceContext() != null) {
            return getDeviceContext().getCarrier();
        } else {
            return String.valueOf(AppInfo.getInstance().getCarrier());
        }
    }

    public String getVender() {
        return vender;
    }

    public String getBrand() {
        return brand;
    }

     public String getdt() {
        return device_type;
    }

    public void setCategory(String category) {
        AdLogger.debug("PointEntitySuper setCategory category = " + category);
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String getExt() {
        return ext;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getwid() {
        return wifi_id;
    }

    public String getwma() {
        return wifi_mac;
    }

    public String getUser_id() {
        return AppInfo.getUserId() ;
    }

    public String getaccid() {
        return SdkConfig2.getInstance().getAccId();
    }

    public String getpkg() {
        return AppInfo.getInstance().getPackageName();
    }

    public String getos_ver() {
        return AppInfo.getOsVersion();
    }

    /**
     * Always 1, the same value the fallback JSON writes for "os".
     */
    public int getOs() {
        return 1;
    }

    public int getsw() {
        return c_width;
    }

    public int getsh() {
        return c_height;
    }

    public String getsd() {
        return screen_density;
    }

    public String getsr() {
        return resolution;
    }

    public String getadvid() {
        return advid;
    }

    /**
     * The empty string makes toMap leave "seq_id" out of every event.
     */
    public String getSeq_id() {
        return "";
    }

    public String getImei() {
        if (!TextUtils.isEmpty(AppInfo.getInstance().getImei())) {
            return AppInfo.getInstance().getImei();
        }
        return "";
    }

    /**
     * Slot 0 is read from AppInfo only when no DeviceContext is supplied; getImei2 does the same
     * with slot 1.
     */
    public String getImei1() {
        if (getDeviceContext() != null) {
            return getDeviceContext().getImei1();
        }
        return AppInfo.getInstance().getImeiBySlot(0);
    }

    public String getImei2() {
        if (getDeviceContext() != null) {
            return getDeviceContext().getImei2();
        }
        return AppInfo.getInstance().getImeiBySlot(1);
    }

    public String getOaid() {
        if (getDeviceContext() != null) {
            return getDeviceContext().getOaid();
        }
        return AppInfo.getInstance().getOaid();
    }

    public String getGaid() {
        return AppInfo.getInstance().getGaid();
    }

    public String getSha1() {
        return AppInfo.getInstance().getSha1();
    }

    /**
     * An empty id makes insertToDB drop the event. The same id is written as "unique_key".
     */
    public abstract String appId();

    /**
     * When true, insertToDB returns before anything is built or stored.
     */
    public abstract boolean isAcTypeBlock();

    /**
     * A null result makes the location, carrier, IMEI and OAID getters fall back to AppInfo. toMap
     * skips this getter by name.
     */
    public abstract DeviceContext getDeviceContext();

    public void insertPointDB() {
        // The timestamp is fixed here, on the caller's thread, before the hand-off. The event
        // keeps the time it was queued, while the other getters are still read later on the
        // background thread.
        mPointEntityClass = this;
        if (TextUtils.isEmpty(timestamp)) {
            setTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        SdkExecutors.Background.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                insertToDB(null);
            }
        });
    }

    public void insertPointDB_CurThread() {
        // Does the same setup as insertPointDB, but inserts synchronously on the calling thread.
        mPointEntityClass = this;
        if (TextUtils.isEmpty(timestamp)) {
            setTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        insertToDB(null);
    }

    /**
     * The callback may be null. On the early returns below it is never called, so a caller waiting
     * on it gets no signal.
     */
    public void insertToDB(final PointDbManager.Callback callback) {
        try {
            if (isAcTypeBlock()) {
                return;
            }
            if (TextUtils.isEmpty(appId())) {
                return;
            }
            Map<String, Object> params = toMap();
            // getOptions never returns null, so this branch always runs. It drops the map that
            // toMap stored under "options" and flattens its entries to the top level, where they
            // overwrite same-named getter values.
            if (getOptions() != null) {
                params.remove("options");
                params.putAll(getOptions());
            }
            // Set after the options merge, so no option can replace unique_key or sdkver.
            params.put("unique_key", appId());
            params.put("sdkver", MilaVexSdk.getVersionName());
            // toJsonString removes keys from params while it builds the text.
            String item = toJsonString(params);
            if (TextUtils.isEmpty(item)) {
                return;
            }
            if (isShowLog()) {
                AdLogger.debug("statistic dc_debug item = " + item);
            }
            SQLiteOpenHelper helper = PointDbManager.getHelper();
            // Without a database helper the event is dropped silently.
            if (helper == null) {
                return;
            }
            final SQLiteDatabase db = helper.getWritableDatabase();
            DbModels.Insert.Builder b = new DbModels.Insert.Builder();
            b.setTable("point");
            Map<String, Object> param = new HashMap<>();
            param.put("item", PointEncryptor.encrypt(item, "gt_android_point"));
            // Marks the row so readers know "item" holds encrypted text.
            param.put("encryption", 1);
            b.setValues(param);
            PointDbManager.insert(db, b.build(), new PointDbManager.Callback() {
                @Override
                public void onFailed(Throwable throwable) {
                    if (callback != null) {
                        callback.onFailed(throwable);
                    }
                    AdLogger.error("MTA failed cb: " + throwable.getMessage());
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Throwable e) {
            AdReporter.reportError(e);
            AdLogger.error("PointEntitySuper insert db error", e);
        }
    }

    /**
     * Returns true when category, unique_key or sdkver is missing. Called from insertToDB, the
     * last two are always set, so in practice only a null or empty category leads here.
     */
    public boolean isMapException(Map map) {
        if (map == null || map.get("category") == null || map.get("unique_key") == null || map.get("sdkver") == null) {
            return true;
        } else {
            return false;
        }
    }

    // Collects the values of all public getters; the key is the getter name without "get", first letter lowered
    public Map<String, Object> toMap() {
        // A getter that throws is logged and skipped, so one bad value does not lose the whole
        // event. Renames apply only to non-null, non-empty values: getSDK_User_id gives
        // "sDK_User_id", which becomes "_user_id". Non-string values such as int 0 and the options
        // map are kept.
        List<Method> methods = ReflectUtils.getMethods(mPointEntityClass.getClass());
        // The method count is only a sizing hint for the map.
        Map<String, Object> items = new HashMap<>(methods.size());
        for (Method method : methods) {
            if (method.getName().startsWith("get") && !method.getName().equals("getLogs") && !method.getName().equals("getDeviceContext")) {
                try {
                    Object val = method.invoke(mPointEntityClass);
                    String key = lowFirstChar(method.getName().substring(3));
                    if (val == null) {
                        continue;
                    } else if (val instanceof String && TextUtils.isEmpty((String) val)) {
                        continue;
                    } else if (key.equalsIgnoreCase("content_length")) {
                        key = "content-length";
                    } else if (key.equalsIgnoreCase("content_type")) {
                        key = "content-type";
                    } else if (key.equalsIgnoreCase("user_id")) {
                        key = "user_id";
                    } else if (key.equalsIgnoreCase("sdk_user_id")) {
                        key = "_user_id";
                    } else if (key.equalsIgnoreCase("class")) {
                        continue;
                    }
                    items.put(key, val);
                } catch (Throwable e) {
                    AdLogger.error("name " + method.getName() + e.getMessage());
                }
            }
        }
        return items;
    }

    /**
     * An empty map yields null, which makes insertToDB drop the event.
     */
    public String toJsonString(Map<String, Object> mapItem) {
        if (mapItem.isEmpty()) {
            return null;
        }
        boolean isFirst = false;
        StringBuilder stringBuilder = new StringBuilder();
        if (isMapException(mapItem)) {
            // In the fallback path the JSON is built from instance fields and a fixed set of
            // getters rather than from the map. If appId() is empty it falls back to the SDK's own
            // app id. JSONObject.put with a null value stores nothing, so a null category or brand
            // simply leaves that key out.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("category", category);
                jsonObject.put("ac_type", ac_type);
                if (!TextUtils.isEmpty(appId())) {
                    jsonObject.put("unique_key", appId());
                } else {
                    jsonObject.put("unique_key", MilaVexSdk.getInstance().getAppId());
                }
                jsonObject.put("sdkver", MilaVexSdk.getVersionName());
                jsonObject.put("oaid", getOaid());
                jsonObject.put("vender", vender);
                jsonObject.put("brand", brand);
                jsonObject.put("os_ver", getos_ver());
                jsonObject.put("os", 1);
                jsonObject.put("is_New", getIs_New());
                jsonObject.put("pkg", getpkg());
                jsonObject.put("d_m", getd_m());
                jsonObject.put("pkg", getpkg());
                jsonObject.put("net_t", getnet_t());
                jsonObject.put("ts", getts());
                jsonObject.put("ext", getExt());
                jsonObject.put("appver", getappver());
                if (!TextUtils.isEmpty(getand_id())) {
                    jsonObject.put("and_id", getand_id());
                }
                if (!TextUtils.isEmpty(getImei())) {
                    jsonObject.put("imei", getImei());
                }
                if (!TextUtils.isEmpty(lat)) {
                    jsonObject.put("lat", lat);
                }
                if (!TextUtils.isEmpty(lng)) {
                    jsonObject.put("lng", lng);
                }
                if ("init".equals(category)) {
                    jsonObject.put("ua", getua());
                    jsonObject.put("sha1", getSha1());
                    jsonObject.put("ise", getIse());
                    jsonObject.put("sr", getsr());
                    jsonObject.put("sw", getsw());
                    jsonObject.put("sh", getsh());
                    jsonObject.put("sd", getsd());
                    jsonObject.put("dt", getdt());
                    jsonObject.put("dm", getd_m());
                    jsonObject.put("tz", gettz());
                    jsonObject.put("sa", getsa());
                }
                return jsonObject.toString();
            } catch (Exception e) {
                // The checked JSONException is wrapped, and insertToDB's Throwable catch then
                // reports it.
                throw new RuntimeException(e);
            }
        }
        // In the main path category and ac_type are always written first, quoted. A key that toMap
        // skipped comes back as null and is appended as the text "null".
        stringBuilder.append("{\"category\":\"").append(mapItem.get("category")).append("\",");
        stringBuilder.append("\"ac_type\":\"").append(mapItem.get("ac_type")).append("\",");

        // Device detail fields are only sent with "init" events
        if (!"init".equals(mapItem.get("category"))) {
            mapItem.remove("sha1");
            mapItem.remove("ua");
            mapItem.remove("ise");
            mapItem.remove("sr");
            mapItem.remove("sw");
            mapItem.remove("sh");
            mapItem.remove("sd");
            mapItem.remove("dt");
            mapItem.remove("dm");
            mapItem.remove("tz");
            mapItem.remove("sa");
        }
        // Removed so the loop below does not write them a second time.
        mapItem.remove("category");
        mapItem.remove("ac_type");
        // HashMap iteration order is unspecified, so the order of the remaining fields can differ
        // between events.
        for (Map.Entry<String, Object> entry : mapItem.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                // isFirst turns true after the first loop field. The comma after ac_type already
                // separates that first field, so only later fields get a leading comma.
                if (isFirst) {
                    stringBuilder.append(",");
                }
                //处理字符串类型\数字类型\其他类型
                stringBuilder.append("\"" + entry.getKey() + "\":");

                // Integer and Long values are written bare as JSON numbers; the parse round trip
                // keeps the same value.
                if (value instanceof Integer) {
                    append(stringBuilder, Integer.parseInt(value.toString()));
                } else if (value instanceof Long) {
                    append(stringBuilder, Long.parseLong(value.toString()));
                } else if (value instanceof String) {
                    if (urlEncodeFilter(entry.getKey())) {
                        append(stringBuilder, value.toString());
                    } else {
                        String str = UrlCodec.encode((String) value);
                        append(stringBuilder, str);
                    }
                } else {
                    // Any other type, such as a Boolean, is written through toString and then
                    // quoted by append, so true becomes "true".
                    append(stringBuilder, value.toString());
                }
                isFirst = true;
            }
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    private void append(StringBuilder stringBuilder, Object value) {
        // Text that starts with "{" is embedded as-is, so it is treated as a nested JSON object.
        // Numbers are written bare and everything else is wrapped in quotes without escaping, so 5
        // gives 5 and abc gives "abc".
        if (!value.toString().startsWith("{")) {
            if (value instanceof Integer || value instanceof Long) {
                stringBuilder.append(value);
            } else {
                stringBuilder.append("\"" + value + "\"");
            }
        } else {
            stringBuilder.append(value);
        }
    }

    public static String lowFirstChar(String str) {
        // Input must be non-empty. Only ASCII A–Z (65–90) is shifted down by 32, so "Brand"
        // becomes "brand" and "c_density" is returned unchanged.
        char[] chars = str.toCharArray();
        if (chars[0] > 64 && chars[0] < 91) {
            chars[0] = (char) (chars[0] + 32);
            return String.valueOf(chars);
        }
        return str;
    }

    public static String captureName(String name) {
        // This is the reverse of lowFirstChar: only ASCII a–z (97–122) is shifted up by 32, so
        // "brand" becomes "Brand".
        char[] cs = name.toCharArray();
        if (cs[0] > 96 && cs[0] < 123) {
            cs[0] = (char) (cs[0] - 32);
        }
        return String.valueOf(cs);
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public Map<String, String> getOptions() {
        // Creates the map lazily, so callers can add entries to the returned map and insertToDB
        // merges them into the event.
        if (options == null) {
            options = new HashMap<String, String>();
        }
        return options;
    }

    public String getSDK_User_id() {
        return UserInfo.getInstance().getSdkUserId();
    }

    public String gettz() {
        String newValue = "";
        // "Asia/Shanghai" is sent as "8". Every other zone is sent by its ID, for example
        // "Europe/Paris".
        if(TimeZone.getDefault().getID().equals("Asia/Shanghai")){
            newValue = "8";
        }else{
            newValue = TimeZone.getDefault().getID();
        }
        return newValue;
    }
}
