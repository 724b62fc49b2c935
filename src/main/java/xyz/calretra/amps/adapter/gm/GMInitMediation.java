/*
 * Builds a TTAdSdk configuration from an AMPSInitAdapterConfig and runs one shared initialization
 * for every caller of initSDK. initSDK first checks that the TTAdSdk class exists. If the SDK is
 * already ready it reports success at once. Otherwise it queues the callback in the static list,
 * and only the first caller of a round goes on to initCSJSDK. initCSJSDK calls TTAdSdk.init with
 * buildConfig's result and then TTAdSdk.start, whose success or fail callback sends the result to
 * every queued callback and empties the queue. buildConfig and getData take privacy answers from
 * the AMPSPrivacyConfig and optional settings from the sub-map stored under
 * AMPS_LOCAL_EXTRA_DATA_CSJ in the local extra map.
 */
package xyz.calretra.amps.adapter.gm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.common.AMPSConstants;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.config.model.AMPSLocation;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.tool.utils.SystemUtil;

/**
 * Adapter used as a process-wide singleton from getInstance; the init state lives in instance
 * fields, while the waiting callbacks live in a static list.
 */
public class GMInitMediation extends AMPSChannelInitMediation {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GMInitMediation instance;
    /**
     * Callbacks waiting for the running init; this list is also the lock under which initSDK reads
     * and sets isInitIng, so queueing and the decision to start an init happen as one step.
     */
    private static List<IAMPSChannelInitCallBack> mCallBackList = new ArrayList<>();
    /**
     * Set to true only by the start success callback and never reset, so after one success every
     * later initSDK call takes the fast success path.
     */
    private boolean isInit = false;
    /**
     * True from the first queued initSDK call until start reports back or initCSJSDK rejects its
     * input; while it is true, later callers only join the queue.
     */
    private boolean isInitIng = false;

    /**
     * Applies the fixed settings first, then the privacy controller, then optional extras from the
     * sub-map; an exception while reading the extras is printed, and builder.build() still returns
     * with whatever was set before it, so a bad extra never stops the init.
     */
    private static TTAdConfig buildConfig(AMPSInitAdapterConfig adapterConfig) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        //设置AppId
        builder.appId(adapterConfig.getAppId());

        //是否开启debug
        builder.debug(adapterConfig.isDebug());

        //设置是否支持多进程，true支持
        builder.supportMultiProcess(false);

        //使用聚合功能
        builder.useMediation(true);

        // 将自定义的信息传递至SDK
        builder.data(getData(adapterConfig));

        // Captured for the anonymous controller; when it is null, every controller method below
        // falls back to the TTCustomController default through super.
        final AMPSPrivacyConfig privacyConfig = adapterConfig.getPrivacyConfig();
        // Alias captured so userPrivacyConfig can read the local extra map each time the SDK asks,
        // rather than when buildConfig runs.
        final AMPSInitAdapterConfig tempAdapterConfig = adapterConfig;
        builder.customController(new TTCustomController() {
            /**
             * 是否允许穿山甲sdk获取位置信息
             * @return true：穿山甲可以获取用户位置信息，false：穿山甲不能获取用户位置信息
             */
            @Override
            public boolean isCanUseLocation() {
                if (privacyConfig != null) {
                    return privacyConfig.isCanUseLocation();
                }
                return super.isCanUseLocation();
            }

            /**
             * 穿山甲sdk获取的位置信息，对应{@link #isCanUseLocation()}方法的 false
             * @return 开发者可以传递位置信息
             */
            @Nullable
            @Override
            public LocationProvider getTTLocation() {
                // Calls this controller's own isCanUseLocation, so the choice follows
                // privacyConfig: if location is allowed the SDK default is used; if it is denied
                // and a location was supplied, that location is wrapped in a
                // LocationProviderAdapter.
                if (isCanUseLocation()) {
                    return super.getTTLocation();
                }
                if (privacyConfig != null) {
                    AMPSLocation location = privacyConfig.getLocation();
                    if (location != null) {
                        LocationProviderAdapter adapter = new LocationProviderAdapter(location);
                        return adapter;
                    }
                }
                return super.getTTLocation();
            }

            /**
             * 是否允许穿山甲sdk获取设备号，
             * @return true：穿山甲可以获取设备号，false：穿山甲不能获取设备号
             */
            @Override
            public boolean isCanUsePhoneState() {
                if (privacyConfig != null) {
                    return privacyConfig.isCanUsePhoneState();
                }
                return super.isCanUsePhoneState();
            }

            /**
             * 当{@link #isCanUsePhoneState()}禁止时使用开发者传入的设备号
             * @return 开发者可以设置设备号信息
             */
            @Nullable
            @Override
            public String getDevImei() {
                // Same pattern as getTTLocation: a supplied IMEI is used only when phone state is
                // denied, and an empty string counts as not supplied, so it falls through to
                // super.
                if (isCanUsePhoneState()) {
                    return super.getDevImei();
                }
                if (privacyConfig != null) {
                    String devImei = privacyConfig.getDevImei();
                    if (!TextUtils.isEmpty(devImei)) {
                        return devImei;
                    }
                }
                return super.getDevImei();
            }

            /**
             * 开发者传入的oaid
             */
            @Override
            public String getDevOaid() {
                // Returns privacyConfig's value as it is, even null or empty, with no permission
                // check, unlike the IMEI and android_id getters.
                if (privacyConfig != null) {
                    return privacyConfig.getDevOaid();
                }
                return super.getDevOaid();
            }

            /**
             * 当{@link #isCanUseAndroidId()}禁止时使用开发者传入的androidId
             */
            @Override
            public String getAndroidId() {
                // When android_id use is denied, privacyConfig's value is returned even if it is
                // null or empty; unlike getDevImei and getMacAddress, there is no emptiness check
                // here.
                if (isCanUseAndroidId()) {
                    return super.getAndroidId();
                }
                if (privacyConfig != null) {
                    return privacyConfig.getAndroidId();
                }
                return super.getAndroidId();
            }

            /**
             * 是否允许使用android_id
             */
            @Override
            public boolean isCanUseAndroidId() {
                if (privacyConfig != null) {
                    return privacyConfig.isCanUseAndroidId();
                }
                return super.isCanUseAndroidId();
            }

            /**
             * 是否允许穿山甲sdk使用WIFI状态
             */
            @Override
            public boolean isCanUseWifiState() {
                if (privacyConfig != null) {
                    return privacyConfig.isCanUseWifiState();
                }
                return super.isCanUseWifiState();
            }

            /**
             * 获取mac地址
             */
            @Nullable
            @Override
            public String getMacAddress() {
                // A supplied MAC address replaces the SDK's own only when WIFI state is denied and
                // the string is not empty.
                if (isCanUseWifiState()) {
                    return super.getMacAddress();
                }
                if (privacyConfig != null) {
                    String macAddress = privacyConfig.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress)) {
                        return macAddress;
                    }
                }
                return super.getMacAddress();
            }

            /**
             * 是否允许穿山甲sdk获取安装应用列表，
             */
            @Override
            public boolean alist() {
                // The SDK's app-list permission question is answered by
                // privacyConfig.isCanUseAppList.
                if (privacyConfig != null) {
                    return privacyConfig.isCanUseAppList();
                }
                return super.alist();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                if (privacyConfig != null) {
                    return privacyConfig.isCanUseWriteExternal();
                }
                return super.isCanUseWriteExternal();
            }

            /**
             * 是否允许使用录音权限
             */
            @Override
            public boolean isCanUsePermissionRecordAudio() {
                if (privacyConfig != null) {
                    return privacyConfig.isCanUseRecordAudio();
                }
                return super.isCanUsePermissionRecordAudio();
            }

            /**
             * 聚合隐私配置
             */
            @Override
            public IMediationPrivacyConfig getMediationPrivacyConfig() {
                // A new GMMediationPrivacyConfig is built on each call and given this controller.
                return new GMMediationPrivacyConfig(this);
            }

            @Override
            public Map<String, Object> userPrivacyConfig() {
                try {
                    // Walks adapterConfig, then the local extra map, then the sub-map, then
                    // CSJ_LOCAL_EXTRA_KEY_USER_PRIVACY_CONFIG; if any link is missing or the value
                    // is not a Map, the SDK default is returned. For example, a String stored
                    // under that key yields super.userPrivacyConfig().
                    if (tempAdapterConfig == null) {
                        return super.userPrivacyConfig();
                    }
                    Map<String, Map<String, Object>> extraMap = tempAdapterConfig.getLocalExtraMap();
                    if (extraMap == null) {
                        return super.userPrivacyConfig();
                    }
                    Map<String, Object> csjMap = null;
                    if (extraMap.containsKey(AMPSConstants.AMPS_LOCAL_EXTRA_DATA_CSJ)) {
                        csjMap = extraMap.get(AMPSConstants.AMPS_LOCAL_EXTRA_DATA_CSJ);
                    }
                    if (csjMap == null) {
                        return super.userPrivacyConfig();
                    }
                    if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_USER_PRIVACY_CONFIG)) {
                        Object userPrivacyConfig = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_USER_PRIVACY_CONFIG);
                        // instanceof already rejects null; the cast that follows is unchecked, so
                        // the map's key and value types are passed on without being checked.
                        if (null != userPrivacyConfig && userPrivacyConfig instanceof Map) {
                            return (Map<String, Object>) userPrivacyConfig;
                        }
                    }
                } catch (Throwable throwable) {
                    // Any Throwable, including a ClassCastException from an odd map, is printed
                    // and then handled by the default return below.
                    throwable.printStackTrace();
                }
                return super.userPrivacyConfig();
            }
        });

        // Each optional setting is applied only when its key holds a value of exactly the expected
        // wrapper type; a wrong type is skipped without notice, and the builder keeps its default.
        try {
            Map<String, Map<String, Object>> localExtraMap = adapterConfig.getLocalExtraMap();
            if (localExtraMap == null) {
                return builder.build();
            }
            Map<String, Object> csjMap = null;
            if (localExtraMap.containsKey(AMPSConstants.AMPS_LOCAL_EXTRA_DATA_CSJ)) {
                csjMap = localExtraMap.get(AMPSConstants.AMPS_LOCAL_EXTRA_DATA_CSJ);
            }
            if (csjMap == null) {
                return builder.build();
            }
            //PAID
            if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_PAID)) {
                Object value = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_PAID);
                // For example, paid mapped to Boolean.TRUE calls builder.paid(true), while the
                // String "true" is ignored.
                if (null != value && value instanceof Boolean) {
                    builder.paid((Boolean) value);
                }
            }

            //KEYWORDS
            if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_KEYWORDS)) {
                Object value = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_KEYWORDS);
                if (null != value && value instanceof String) {
                    builder.keywords((String) value);
                }
            }
            //TITLE_BAR_THEME
            if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_TITLE_BAR_THEME)) {
                Object value = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_TITLE_BAR_THEME);
                // Must be an Integer; a Long or a String under this key is ignored.
                if (null != value && value instanceof Integer) {
                    builder.titleBarTheme((Integer) value);
                }
            }
            //ALLOW_SHOW_NOTIFY
            if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_ALLOW_SHOW_NOTIFY)) {
                Object value = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_ALLOW_SHOW_NOTIFY);
                if (null != value && value instanceof Boolean) {
                    builder.allowShowNotify((Boolean) value);
                }
            }
            //DIRECT_DOWNLOAD_NETWORK_TYPE
            if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_DIRECT_DOWNLOAD_NETWORK_TYPE)) {
                Object value = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_DIRECT_DOWNLOAD_NETWORK_TYPE);
                // Only an int[] value is applied. Any other array type is ignored.
                if (null != value && value instanceof int[]) {
                    int[] typeArray = (int[]) value;
                    // An empty array is skipped, so the builder keeps its own download network
                    // setting.
                    if (typeArray.length > 0) {
                        builder.directDownloadNetworkType(typeArray);
                    }
                }
            }
            //AGE_GROUP
            if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_AGE_GROUP)) {
                Object value = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_AGE_GROUP);
                if (null != value && value instanceof Integer) {
                    // Same type rule as the other integer settings: only an Integer reaches
                    // setAgeGroup.
                    builder.setAgeGroup((Integer) value);
                }
            }
            //THEME_STATUS
            if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_THEME_STATUS)) {
                Object value = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_THEME_STATUS);
                if (null != value && value instanceof Integer) {
                    builder.themeStatus((Integer) value);
                }
            }

            // Only reached when the sub-map exists, because both null cases above return early;
            // the mediation config getters read this map each time the SDK calls them.
            final Map<String, Object> tempMap = csjMap;
            // HTTPS and adn test mode are fixed to false, and the local extra, custom config and
            // segment info are null; the boolean getters return a stored Boolean or false, and the
            // string getters return a stored String or null.
            IMediationConfig iMediationConfig = new IMediationConfig() {
                @Override
                public boolean getHttps() {
                    return false;
                }

                @Override
                public boolean isOpenAdnTest() {
                    return false;
                }

                @Override
                public boolean isSupportH265() {
                    if (tempMap == null) {
                        return false;
                    }
                    // For example, SUPPORT_H265 mapped to Boolean.TRUE returns true, while a
                    // missing key, a null value or the String "true" all return false.
                    if (tempMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_SUPPORT_H265)) {
                        Object value = tempMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_SUPPORT_H265);
                        if (value == null) {
                            return false;
                        } else if (value instanceof Boolean) {
                            return (Boolean) value;
                        }
                    }
                    return false;
                }

                @Override
                public boolean isSupportSplashZoomout() {
                    if (tempMap == null) {
                        return false;
                    }
                    if (tempMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_SUPPORT_SPLASH_ZOOM_OUT)) {
                        Object value = tempMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_SUPPORT_SPLASH_ZOOM_OUT);
                        if (value == null) {
                            return false;
                        } else if (value instanceof Boolean) {
                            return (Boolean) value;
                        }
                    }
                    return false;
                }

                @Override
                public boolean isWxInstalled() {
                    if (tempMap == null) {
                        return false;
                    }
                    if (tempMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_WX_INSTALLED)) {
                        Object value = tempMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_WX_INSTALLED);
                        if (value == null) {
                            return false;
                        } else if (value instanceof Boolean) {
                            return (Boolean) value;
                        }
                    }
                    return false;
                }

                @Nullable
                @Override
                public String wxAppId() {
                    if (tempMap == null) {
                        return null;
                    }
                    if (tempMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_WX_APP_ID)) {
                        // wxAppId and the two string getters below return null for a missing key,
                        // a null value or any value that is not a String.
                        Object value = tempMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_WX_APP_ID);
                        if (value == null) {
                            return null;
                        } else if (value instanceof String) {
                            return (String) value;
                        }
                    }
                    return null;
                }

                @Nullable
                @Override
                public Map<String, Object> getLocalExtra() {
                    return null;
                }

                @Nullable
                @Override
                public JSONObject getCustomLocalConfig() {
                    return null;
                }

                @Nullable
                @Override
                public String getPublisherDid() {
                    if (tempMap == null) {
                        return null;
                    }
                    if (tempMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_PUBLISHER_DID)) {
                        Object value = tempMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_PUBLISHER_DID);
                        if (value == null) {
                            return null;
                        } else if (value instanceof String) {
                            return (String) value;
                        }
                    }
                    return null;
                }

                @Nullable
                @Override
                public String getOpensdkVer() {
                    if (tempMap == null) {
                        return null;
                    }
                    if (tempMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_OPEN_SDK_VER)) {
                        Object value = tempMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_KEY_OPEN_SDK_VER);
                        if (value == null) {
                            return null;
                        } else if (value instanceof String) {
                            return (String) value;
                        }
                    }
                    return null;
                }

                @Nullable
                @Override
                public MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment() {
                    return null;
                }
            };

            // A mediation config is set only on this path, so when there is no local extra map or
            // sub-map the SDK gets none.
            builder.setMediationConfig(iMediationConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.build();
    }

    /**
     * Builds the string passed to builder.data: a JSON array of name/value objects, starting from
     * the caller's JSONArray under CSJ_LOCAL_EXTRA_DATA when it is present, or an empty one. On
     * any exception it returns the empty string.
     */
    private static String getData(AMPSInitAdapterConfig adapterConfig) {
        try {
            JSONArray dataArray = null;
            Map<String, Map<String, Object>> localExtraMap = adapterConfig.getLocalExtraMap();
            Map<String, Object> csjMap = null;
            if (localExtraMap != null) {
                if (localExtraMap.containsKey(AMPSConstants.AMPS_LOCAL_EXTRA_DATA_CSJ)) {
                    csjMap = localExtraMap.get(AMPSConstants.AMPS_LOCAL_EXTRA_DATA_CSJ);
                }
            }

            if (csjMap != null) {
                if (csjMap.containsKey(AMPSConstants.CSJ_LOCAL_EXTRA_DATA)) {
                    Object obj = csjMap.get(AMPSConstants.CSJ_LOCAL_EXTRA_DATA);
                    if (obj != null && obj instanceof JSONArray) {
                        // The same JSONArray object from the map is used, so the put calls below
                        // add entries to the caller's array itself.
                        dataArray = (JSONArray) obj;
                    }
                }
            }

            if (null == dataArray) {
                dataArray = new JSONArray();
            }

            // The presence check is a substring search on the serialized array, so the name counts
            // wherever it appears, even inside a value. For example,
            // [{"name":"personal_ads_type","value":"0"}] keeps the caller's "0" and ignores
            // isPersonalRecommend.
            String dataObj = dataArray.toString();
            boolean hasPersonalAdsType = false;
            boolean hasShakeAds = false;
            if (!TextUtils.isEmpty(dataObj)) {
                if (dataObj.contains("personal_ads_type")) {
                    hasPersonalAdsType = true;
                }
                if (dataObj.contains("is_shake_ads")) {
                    hasShakeAds = true;
                }
            }
            JSONObject interestAds = new JSONObject();
            interestAds.put("name", "personal_ads_type");
            // "1" when personal recommendation is on, otherwise "0".
            interestAds.put("value", adapterConfig.isPersonalRecommend() ? "1" : "0");


            JSONObject shakeAds = new JSONObject();
            shakeAds.put("name", "is_shake_ads");
            AMPSPrivacyConfig privacyConfig = adapterConfig.getPrivacyConfig();
            // With no privacy config, the shake entry still gets appended, but it carries only its
            // "name" field.
            if (privacyConfig != null) {
                shakeAds.put("value", privacyConfig.isCanUseShakeAd() ? "1" : "0");
            }

            // Entries are added only when the names are missing, personal ads first. For example,
            // an empty input with personal recommendation on and shake ads denied gives
            // [{"name":"personal_ads_type","value":"1"},{"name":"is_shake_ads","value":"0"}].
            if (!hasPersonalAdsType) {
                dataArray.put(interestAds);
            }
            if (hasShakeAds == false) {
                dataArray.put(shakeAds);
            }
            return dataArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取SDK单例
     */
    public static synchronized GMInitMediation getInstance() {
        // The method-level lock makes the null check and the creation one step, so every caller
        // receives the same object.
        if (instance == null) {
            synchronized (GMInitMediation.class) {
                instance = new GMInitMediation();
            }
        }
        return instance;
    }

    @Override
    public String getNetworkName() {
        // Fixed network name reported for this adapter.
        return "GM";
    }

    @Override
    public String getNetworkVersion() {
        // Uses the ad manager's SDK version when get() returns a manager, and otherwise a fixed
        // version string.
        if (get() != null) {
            return get().getSDKVersion();
        }
        return "6.8.1.7";
    }

    /**
     * The caller must already have queued its callback and set isInitIng under the list's lock;
     * the callBack parameter is reached through that queue, not directly.
     */
    private void initCSJSDK(final AMPSInitAdapterConfig adapterConfig, final IAMPSChannelInitCallBack callBack) {
        Context context = AMPSSDK.getContext();
        if (context == null || adapterConfig == null || TextUtils.isEmpty(adapterConfig.getAppId())) {
            // Every queued caller (also one that joined while this init was starting) gets the
            // failure once and leaves the queue.
            List<IAMPSChannelInitCallBack> queued;
            // The flag is cleared and the queue is copied and emptied under the lock, so a later
            // initSDK can start a new round; the failures are then delivered outside the lock.
            synchronized (mCallBackList) {
                isInitIng = false;
                queued = new ArrayList<>(mCallBackList);
                mCallBackList.clear();
            }
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR;
            for (IAMPSChannelInitCallBack queuedCallBack : queued) {
                initSDKFail(queuedCallBack, new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg()));
            }
            return;
        }

        // init receives the full configuration, and start must follow it; start reports the
        // outcome only through success or fail below.
        TTAdSdk.init(context, buildConfig(adapterConfig));
        TTAdSdk.start(new TTAdSdk.Callback(){
            @Override
            public void success() {
                try {
                    // The flags are set before the lock is taken; initSDK callers that block on
                    // the lock while the queue drains see isInit as true afterwards and get
                    // success directly.
                    isInitIng = false;
                    isInit = true;
                    AMPSLogUtil.d("amps_log_tag", "GMSDK init success");

                    synchronized (mCallBackList) {
                        if (mCallBackList != null && mCallBackList.size() > 0) {
                            // Callbacks run while the lock is held, so a callback that calls
                            // initSDK again on this thread re-enters the same monitor, and the
                            // fast path answers it.
                            for (IAMPSChannelInitCallBack callBack : mCallBackList) {
                                initSDKSuccess(callBack);
                            }
                        }
                        mCallBackList.clear();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void fail(int code, String msg) {
                try {
                    isInitIng = false;
                    synchronized (mCallBackList) {
                        if (mCallBackList != null && mCallBackList.size() > 0) {
                            for (IAMPSChannelInitCallBack callBack : mCallBackList) {
                                // The SDK's integer code is turned into a string, and each queued
                                // callback gets its own AMPSError carrying the same code and
                                // message.
                                initSDKFail(callBack, new AMPSError(String.valueOf(code), msg));
                            }
                        }
                        // The queue is emptied and isInit stays false, so the next initSDK call
                        // queues again and starts a fresh init.
                        mCallBackList.clear();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig adapterConfig, IAMPSChannelInitCallBack callBack) {
        // Checks by class name that the ad SDK is present; if it is not, only this caller fails,
        // and nothing is queued or started.
        if (!SystemUtil.hasSdk("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT;
            initSDKFail(callBack, new AMPSError(errorEnum.getErrorCode(), errorEnum.getErrorMsg()));
            return;
        }
        // Fast path: either the SDK reports it is ready or this adapter saw a success; in both
        // cases no init runs.
        if (!(TTAdSdk.isSdkReady() || isInit)) {
            synchronized (mCallBackList) {
                if (null != callBack) {
                    // A null callback is not queued but can still start an init.
                    mCallBackList.add(callBack);
                }
                // Example: caller A queues, sets the flag and starts the init; caller B arrives
                // before the result, queues and returns here; the success callback then notifies A
                // and B in queue order.
                if (isInitIng) {
                    return;
                }
                isInitIng = true;
            }
            // Called outside the lock, so the SDK init does not hold it; other callers can still
            // queue in the meantime.
            initCSJSDK(adapterConfig, callBack);
        } else {
            initSDKSuccess(callBack);
        }
    }

    public static TTAdManager get() {
        // Ad manager from TTAdSdk; getNetworkVersion reads the SDK version through it.
        return TTAdSdk.getAdManager();
    }
}
