/*
 * Initialises the QM advertising SDK once per process as an AMPS channel and reports the outcome
 * through the channel callback. initSDK first checks that the SDK classes are present. If an
 * earlier init completed, it returns success at once. Otherwise it builds a QMConfig whose custom
 * control answers the SDK's device-data questions from the host's privacy config, falling back to
 * the SDK defaults when no privacy config was given. The static isInit flag is shared by every
 * caller and is set only after AiClkAdManager.init returns.
 */
package xyz.calretra.amps.adapter.qm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.IQLocation;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;

import java.util.List;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.config.model.AMPSLocation;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.info.DeviceInfo;
import xyz.calretra.common.tool.utils.SystemUtil;

public class QMInitMediation extends AMPSChannelInitMediation {

    private static QMInitMediation instance = null;

    /**
     * Process-wide; once true, later initSDK calls skip configuration entirely, so privacy
     * settings passed on a later call are never applied.
     */
    private static boolean isInit = false;

    public static synchronized QMInitMediation getInstance() {
        if (null == instance) {
            synchronized (QMInitMediation.class) {
                instance = new QMInitMediation();
            }
        }
        return instance;
    }

    @Override
    public String getNetworkName() {
        return "QM";
    }

    @Override
    public String getNetworkVersion() {
        return AiClkAdManager.getSdkVersion();
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack configCallBack) {
        // Probes for the SDK entry class by name, so a host without the QM library is reported as
        // not imported before any setup is attempted.
        if (!SystemUtil.hasSdk("com.qumeng.advlib.api.AiClkAdManager")) {
            initSDKFail(configCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorMsg()));
            return;
        }

        if (isInit) {
            initSDKSuccess(configCallBack);
            return;
        }

        initQMSDK(initAdapterConfig, configCallBack);
    }

    private void initQMSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack configCallBack) {
        final Context context = AMPSSDK.getContext();
        // A missing context, a missing config or an empty app id fails with an init error; the app
        // id is only checked here and is not passed to the SDK below.
        if (null == context || initAdapterConfig == null || TextUtils.isEmpty(initAdapterConfig.getAppId())) {
            initSDKFail(configCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
            return;
        }

        final AMPSPrivacyConfig ampsPrivacyConfig = initAdapterConfig.getPrivacyConfig();

        // Personal recommendation is only ever switched off here; a true value leaves the SDK's
        // own setting untouched.
        if (!initAdapterConfig.isPersonalRecommend()) {
            AiClkAdManager.getInstance().setPersonalRecommend(false);
        }

        // The shake permission from the privacy config drives the SDK's twist switch; without a
        // config the SDK default stays.
        if (ampsPrivacyConfig != null) {
            boolean isCanUseShakeAd = ampsPrivacyConfig.isCanUseShakeAd();
            AiClkAdManager.getInstance().setTwistSwitch(isCanUseShakeAd);
        }

        // Each override below uses the privacy config when one was given and otherwise defers to
        // the QMCustomControl default, except where the method notes otherwise.
        QMConfig qmConfig = new QMConfig.Builder().customControl(new QMCustomControl() {

            @Override
            public boolean isCanUseBootId() {
                // 禁用获取 bootId
                return false;
            }

            @Override
            public boolean isCanUseAppList() {
                if (ampsPrivacyConfig != null) {
                    return ampsPrivacyConfig.isCanUseAppList();
                }
                return super.isCanUseAppList();
            }

            @Override
            public boolean isCanUseAndroidId() {
                if (ampsPrivacyConfig != null) {
                    return ampsPrivacyConfig.isCanUseAndroidId();
                }
                return super.isCanUseAndroidId();
            }

            @Override
            public boolean isCanUseOaid() {
                if (ampsPrivacyConfig != null) {
                    return ampsPrivacyConfig.isCanUseOaid();
                }
                return super.isCanUseOaid();
            }

            @Override
            public boolean isCanUsePhoneState() {
                if (ampsPrivacyConfig != null) {
                    return ampsPrivacyConfig.isCanUsePhoneState();
                }
                return super.isCanUsePhoneState();
            }

            @Override
            public List<PackageInfo> getAppList() {
                if (ampsPrivacyConfig != null) {
                    return ampsPrivacyConfig.getAppList();
                }
                return super.getAppList();
            }

            @Override
            public String getAndroidId() {
                // When the SDK may read the Android ID, it reads it itself. Otherwise the
                // host-supplied value from the privacy config is returned. With no privacy config,
                // the default is used either way.
                if (isCanUseAndroidId()) {
                    return super.getAndroidId();
                }
                if (ampsPrivacyConfig != null) {
                    return ampsPrivacyConfig.getAndroidId();
                }
                return super.getAndroidId();
            }

            @Override
            public String getOaid() {
                // A developer-set OAID wins, then the one DeviceInfo reports. Empty strings fall
                // through to the next source, and without a privacy config DeviceInfo is never
                // consulted.
                if (ampsPrivacyConfig != null) {
                    if (!TextUtils.isEmpty(ampsPrivacyConfig.getDevOaid())) {
                        return ampsPrivacyConfig.getDevOaid();
                    }
                    if (!TextUtils.isEmpty(DeviceInfo.getInstance(context).getOaid())) {
                        return DeviceInfo.getInstance(context).getOaid();
                    }
                }
                return super.getOaid();
            }

            @Override
            public String getDevImei() {
                // Follows the same order as getAndroidId, but an empty host IMEI also falls back
                // to the SDK default.
                if (isCanUsePhoneState()) {
                    return super.getDevImei();
                }
                if (ampsPrivacyConfig != null) {
                    String devImei = ampsPrivacyConfig.getDevImei();
                    if (!TextUtils.isEmpty(devImei)) {
                        return devImei;
                    }
                }
                return super.getDevImei();
            }

            @Override
            public String getMacAddress() {
                // Unlike the IMEI and OAID lookups, a null or empty MAC from the config is
                // returned as is.
                if (ampsPrivacyConfig != null) {
                    return ampsPrivacyConfig.getMacAddress();
                }
                return super.getMacAddress();
            }

            @Override
            public IQLocation getQLocation() {
                // The host's own location replaces the SDK lookup only when the privacy config
                // denies location access and also supplies a location. If access is allowed, there
                // is no config or no location is set, the SDK default runs.
                if (initAdapterConfig.getPrivacyConfig() == null || !initAdapterConfig.getPrivacyConfig().isCanUseLocation()) {
                    if (initAdapterConfig.getPrivacyConfig() != null) {
                        final AMPSLocation location = initAdapterConfig.getPrivacyConfig().getLocation();
                        if (location != null) {
                            // The wrapper reads the AMPSLocation on every call, so it reports that
                            // object's current values rather than a copy taken here.
                            return new IQLocation() {
                                @Override
                                public double getLatitude() {
                                    return location.getLatitude();
                                }

                                @Override
                                public double getLongitude() {
                                    return location.getLongitude();
                                }

                                @Override
                                public int getType() {
                                    return location.getType();
                                }
                            };
                        }
                    }
                }
                return super.getQLocation();
            }
        }).build(context);

        // isInit is set only after init returns, so if init throws the flag stays false and the
        // next call tries again.
        AiClkAdManager.getInstance().init(qmConfig);
        isInit = true;
        AMPSLogUtil.d("amps_log_tag", "QMSDK init success");
        initSDKSuccess(configCallBack);
    }
}
