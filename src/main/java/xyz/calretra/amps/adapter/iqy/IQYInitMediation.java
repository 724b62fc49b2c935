/*
 * Initializes the QySdk once per process through a lazily created singleton. initSDK first checks
 * that the QySdk class is present, then returns success straight away when isInit is already set.
 * Otherwise it builds a QySdkConfig from the adapter config's app id, app name and debug flag.
 * Device identifiers and permission flags that the SDK asks for are answered from the host's
 * privacy config when one is given, falling back to the SDK defaults. getNetworkName and
 * getNetworkVersion report the channel name and a fixed SDK version string.
 */
package xyz.calretra.amps.adapter.iqy;

import android.content.Context;
import android.text.TextUtils;

import com.mcto.sspsdk.QyCustomMade;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.common.tool.utils.SystemUtil;

public class IQYInitMediation extends AMPSChannelInitMediation {
    private static IQYInitMediation instance;
    /**
     * Set only after QySdk.init returns; later initSDK calls then skip straight to success.
     */
    private boolean isInit = false;

    /**
     * Returns the shared instance, creating it on the first call; because the method is
     * synchronized, callers on different threads get the same object.
     */
    public synchronized static IQYInitMediation getInstance() {
        if (instance == null) {
            synchronized (IQYInitMediation.class) {
                instance = new IQYInitMediation();
            }

        }

        return instance;
    }

    @Override
    public String getNetworkVersion() {
        String sdkVersion = "1.16.001";
        if (TextUtils.isEmpty(sdkVersion)) {
            return "";
        }

        // Strips any ".r" marker from the version; the fixed string has none, so it is returned as
        // written.
        sdkVersion = sdkVersion.replace(".r", "");
        if (TextUtils.isEmpty(sdkVersion)) {
            return "";
        }
        return sdkVersion;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack callBack) {
        // The class check runs first, so a build without the SDK fails with the not-imported code
        // instead of reaching any QySdk call.
        if (!SystemUtil.hasSdk("com.mcto.sspsdk.QySdk")) {
            initSDKFail(callBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorMsg()));
            return;
        }

        if (isInit) {
            initSDKSuccess(callBack);
            return;
        }
        initOPPOSDK(initAdapterConfig, callBack);
    }

    private void initOPPOSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack callBack) {
        Context context = AMPSSDK.getContext();
        // A missing context, a missing config or an empty app id fails initialization and leaves
        // isInit false, so a later call tries again.
        if (context == null || initAdapterConfig == null
                || TextUtils.isEmpty(initAdapterConfig.getAppId())) {
            initSDKFail(callBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
            return;
        }

        // Read once here and captured by the overrides below, which the SDK calls later; a null
        // config sends every override to its fallback.
        AMPSPrivacyConfig ampsPrivacyConfig = initAdapterConfig.getPrivacyConfig();
        QySdk.init(context, QySdkConfig.newAdConfig()
                        .appId(initAdapterConfig.getAppId())
                        .appName(initAdapterConfig.getAppName())
                        .debug(initAdapterConfig.isDebug())

                        .qyCustomMade(new QyCustomMade() {
                            @Override
                            public String getDevAndroidId() {
                                // A configured Android ID is used only if it is non-empty;
                                // otherwise the SDK's own default applies. getDevMac and
                                // getDevImei follow the same rule.
                                if (ampsPrivacyConfig != null) {
                                    String androidId = ampsPrivacyConfig.getAndroidId();
                                    if (!TextUtils.isEmpty(androidId)) {
                                        return androidId;
                                    }
                                }
                                return super.getDevAndroidId();
                            }

                            @Override
                            public boolean isCanUsePhoneIMEI() {
                                // With a privacy config present, its flag is returned as is, true
                                // or false, and the SDK default applies only when no config was
                                // given; the MAC, Android ID and Wi-Fi SSID permission checks
                                // below work the same way.
                                if (ampsPrivacyConfig != null) {
                                    return ampsPrivacyConfig.isCanUsePhoneState();
                                }

                                return super.isCanUsePhoneIMEI();
                            }

                            @Override
                            public boolean isCanUsePhoneMacAddress() {
                                if (ampsPrivacyConfig != null) {
                                    return ampsPrivacyConfig.isCanUseMacAddress();
                                }
                                return super.isCanUsePhoneMacAddress();
                            }

                            @Override
                            public boolean isCanUsePhoneAndroidId() {
                                if (ampsPrivacyConfig != null) {
                                    return ampsPrivacyConfig.isCanUseAndroidId();
                                }
                                return super.isCanUsePhoneAndroidId();
                            }

                            @Override
                            public boolean isCanUsePhoneWifiSSID() {
                                if (ampsPrivacyConfig != null) {
                                    return ampsPrivacyConfig.isCanUseWifiState();
                                }
                                return super.isCanUsePhoneWifiSSID();
                            }

                            @Override
                            public String getDevMac() {
                                if (ampsPrivacyConfig != null) {
                                    String macAddress = ampsPrivacyConfig.getMacAddress();
                                    if (!TextUtils.isEmpty(macAddress)) {
                                        return macAddress;
                                    }
                                }
                                return super.getDevMac();
                            }

                            @Override
                            public String getDevImei() {
                                if (ampsPrivacyConfig != null) {
                                    String devImei = ampsPrivacyConfig.getDevImei();
                                    if (!TextUtils.isEmpty(devImei)) {
                                        return devImei;
                                    }
                                }
                                return super.getDevImei();
                            }

                            @Override
                            public String getOaid() {
                                // Unlike the other getters, this one returns the config's OAID
                                // even when it is empty, and with no config it returns an empty
                                // string rather than an SDK default.
                                if (ampsPrivacyConfig != null) {
                                    return ampsPrivacyConfig.getDevOaid();
                                }
                                return "";
                            }


                        })


                        .build());
        // The flag is set only after QySdk.init returns without throwing; an exception from init
        // propagates without setting isInit or calling either callback.
        isInit = true;
        initSDKSuccess(callBack);
    }


    @Override
    public String getNetworkName() {
        return "IQY";
    }


}
