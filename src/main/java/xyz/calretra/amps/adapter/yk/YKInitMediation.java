/*
 * Initializes the SDK behind the YK adapters once per process, and offers helpers that turn an
 * AMPSBidResult into the SDK's loss code, a win-info map or a price. initSDK first checks that the
 * SDK class is on the classpath. If the static isInit flag is already set it reports success at
 * once; otherwise it builds the SDK config and calls initialize. The flag is set only after
 * initialize gets an Application context, so a failed attempt can be retried by a later call.
 * getLossReason, getWinInfo and getSecondInfo only read their argument and keep no state.
 */
package xyz.calretra.amps.adapter.yk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixvovo.openadsdk.api.AbsCustomControl;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.FanTiAppConfig;
import com.ixvovo.openadsdk.api.FanTiBidLossCode;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.tool.utils.SystemUtil;

public class YKInitMediation extends AMPSChannelInitMediation {

    /**
     * Static, so every caller shares it. It is set once initialize has been handed an Application
     * context, and after that initSDK skips straight to success. Nothing in this class resets it.
     */
    private static boolean isInit = false;

    /**
     * Returns the single lazily created instance. The method itself is synchronized, so only one
     * thread can reach the creation at a time.
     */
    public synchronized static YKInitMediation getInstance() {
        if (instance == null) {
            synchronized (YKInitMediation.class) {
                instance = new YKInitMediation();
            }
        }
        return instance;
    }

    private static YKInitMediation instance;

    @Override
    public void initSDK(AMPSInitAdapterConfig calreTraInitAdapterConfig, IAMPSChannelInitCallBack channelInitCallBack) {
        //检查渠道SDK是否已引入
        if(!SystemUtil.hasSdk("com.ixvovo.openadsdk.api.FanTiAdSdk")){
            // Fails with the not-imported code before any SDK class is touched, so a build without
            // the SDK gets an error callback rather than a missing-class error.
            initSDKFail(channelInitCallBack,new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorMsg()));
            return;
        }
        // A repeat call after a successful init answers success without building a new config or
        // initializing again.
        if (isInit) {
            initSDKSuccess(channelInitCallBack);
            return;
        }
        initYKSDK(calreTraInitAdapterConfig, channelInitCallBack);
    }

    @Override
    public String getNetworkName() {
        return "YOUKU";
    }

    @Override
    public String getNetworkVersion() {
        // Reads the version from the SDK's ad manager, so this call needs the SDK classes to be
        // present.
        return FanTiAdSdk.getAdManager().getSDKVersion();
    }

    private void initYKSDK(AMPSInitAdapterConfig calreTraInitAdapterConfig, IAMPSChannelInitCallBack channelInitCallBack) {

        Context context = AMPSSDK.getContext();
        // All three are required: a null context, a null config, or a null or empty app id all
        // fall through to the init-error branch at the end.
        if (context != null && calreTraInitAdapterConfig != null && !TextUtils.isEmpty(calreTraInitAdapterConfig.getAppId())) {
            AMPSPrivacyConfig ampsPrivacyConfig = calreTraInitAdapterConfig.getPrivacyConfig();
            AMPSLogUtil.d("amps_log_tag", "YOUKUSDK init appid " + calreTraInitAdapterConfig.getAppId() + " | appName:" + calreTraInitAdapterConfig.getAppName());

            // The custom control gives the SDK device identifiers only from the host's privacy
            // config. Each getter returns an empty string when no privacy config was given, and
            // otherwise whatever that config returns.
            FanTiAppConfig mConfig = new FanTiAppConfig.Builder(calreTraInitAdapterConfig.getAppId(),
                    calreTraInitAdapterConfig.getAppName(), new AbsCustomControl() {
                @Override
                public String getDevImei() {
                    String result = "";
                    if (ampsPrivacyConfig != null) {
                       result = ampsPrivacyConfig.getDevImei();
                    }
                    return result;
                }

                @Override
                public String getMacAddress() {
                    String result = "";
                    if (ampsPrivacyConfig != null) {
                        result = ampsPrivacyConfig.getMacAddress();
                    }
                    return result;
                }

                @Override
                public String getOaid() {
                    String result = "";
                    if (ampsPrivacyConfig != null) {
                        result = ampsPrivacyConfig.getDevOaid();
                    }
                    return result;
                }

                @Override
                public String getAndroidId() {
                    String result = "";
                    if (ampsPrivacyConfig != null) {
                        result = ampsPrivacyConfig.getAndroidId();
                    }
                    return result;
                }
            }).build();
            // initialize takes an Application, so any other Context, such as an Activity, is
            // reported as an init error and isInit stays false.
            if (context instanceof Application) {
                FanTiAdSdk.initialize((Application) context, mConfig);
                // Set only after initialize returns, so later calls short-circuit in initSDK.
                isInit = true;
                initSDKSuccess(channelInitCallBack);
            } else {
                initSDKFail(channelInitCallBack,new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
            }
        } else {
            initSDKFail(channelInitCallBack,new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
        }

    }

    /**
     * Maps a numeric loss reason to the SDK's loss code: 1 gives LowPrice, 3 gives TimeOut, and
     * any other value, for example 0 or 2, stays Loss_Other.
     */
    public FanTiBidLossCode getLossReason(int errorCode) {
        //竞败原因 1,价格过低 3,竞价超时 其他
        FanTiBidLossCode lossReason = FanTiBidLossCode.Loss_Other;
        switch (errorCode) {
            case 1:
                //竞价失败,价格过低或状态失败
                lossReason = FanTiBidLossCode.LowPrice;
                break;
            case 3:
                //竞价超时
                lossReason = FanTiBidLossCode.TimeOut;
                break;
        }
        return lossReason;
    }

    /**
     * Builds a two-entry map: "ecpm" holds the bid's integer eCPM and "reason" holds the code from
     * getLossReason. For an ecpm of 150 and a reason of 3 the map is {ecpm=150, reason=TimeOut}. A
     * null result gives an empty map, not null.
     */
    public ArrayMap<String, Object> getWinInfo(AMPSBidResult ampsBidResult) {
        ArrayMap<String, Object> winInfo = new ArrayMap<>();
        if (ampsBidResult == null) {
            return winInfo;
        }
        int price = ampsBidResult.getEcpm();
        winInfo.put("ecpm", price);
        winInfo.put("reason", this.getLossReason(ampsBidResult.getReason()));
        return winInfo;
    }

    /**
     * Returns the bid's eCPM as an int, or 0 when the result is null.
     */
    public int getSecondInfo(AMPSBidResult ampsBidResult) {
        if (ampsBidResult == null) {
            return 0;
        }
        return ampsBidResult.getEcpm();

    }

}
