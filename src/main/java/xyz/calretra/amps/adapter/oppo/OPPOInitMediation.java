/*
 * Sets up the ad SDK once for the app as a lazily created singleton. initSDK first checks that the
 * SDK classes are present, then returns success early when isInit is set, and otherwise calls
 * initOPPOSDK. That method builds InitParams with a custom controller whose privacy answers come
 * from the config's AMPSPrivacyConfig, falling back to the SDK defaults. It then starts
 * MobAdManager and maps that asynchronous result onto initSDKSuccess or initSDKFail for the
 * caller's callback.
 */
package xyz.calretra.amps.adapter.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.MobCustomController;
import com.heytap.msp.mobad.api.listener.IInitListener;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.adapter.oppo.data.OPPOLocationProvider;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.AMPSPrivacyConfig;
import xyz.calretra.amps.config.model.AMPSLocation;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.common.tool.utils.SystemUtil;

public class OPPOInitMediation extends AMPSChannelInitMediation {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static OPPOInitMediation instance;

    /**
     * When true, initSDK reports success right away without calling the SDK.
     */
    private boolean isInit = false;

    /**
     * Defaults to 5 * 1000 = 5000 ms and is replaced through setmTimeOut.
     */
    private int  mTimeOut  = 5 * 1000;

    /**
     * Because the method is synchronized, the null check and the creation happen together, so
     * concurrent first calls get the same instance.
     */
    public static synchronized OPPOInitMediation getInstance(){
        if (instance == null){
            synchronized (OPPOInitMediation.class){
                instance = new OPPOInitMediation();
            }
        }
        return instance;
    }

    private void initOPPOSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initCallBack) {

        Context context = AMPSSDK.getContext();
        // The app context, the config and a non-empty app id are all required. If any is missing,
        // an init error is reported and the SDK is never called.
        if (context == null || initAdapterConfig == null || TextUtils.isEmpty(initAdapterConfig.getAppId())){
            initSDKFail(initCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
            return;
        }

        // Captured as final so the anonymous controller can read it. When it is null, every
        // override falls back to the SDK default.
        final AMPSPrivacyConfig ampsPrivacyConfig = initAdapterConfig.getPrivacyConfig();
        InitParams initParams = new InitParams.Builder()
                .setDebug(initAdapterConfig.isDebug())
                .setMobCustomController(new MobCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        if (ampsPrivacyConfig != null){
                            return ampsPrivacyConfig.isCanUsePhoneState();
                        }
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getDevImei() {
                        // When phone state is allowed, the SDK reads the IMEI itself. Otherwise a
                        // non-empty IMEI from the config is used. For example, if the permission
                        // is denied and the config IMEI is empty, the result falls through to
                        // super.
                        if (isCanUsePhoneState()){
                            return super.getDevImei();
                        }else {
                            if (ampsPrivacyConfig != null){
                                String imei = ampsPrivacyConfig.getDevImei();
                                if (!TextUtils.isEmpty(imei)){
                                    return imei;
                                }
                            }
                        }
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        if (ampsPrivacyConfig != null){
                            return ampsPrivacyConfig.isCanUseWriteExternal();
                        }
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public String getAndroidId() {
                        if (ampsPrivacyConfig != null){
                            return ampsPrivacyConfig.getAndroidId();
                        }
                        return super.getAndroidId();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        if (ampsPrivacyConfig != null){
                            return ampsPrivacyConfig.isCanUseLocation();
                        }
                        return super.isCanUseLocation();
                    }

                    @Override
                    public LocationProvider getLocation() {
                        if (isCanUseLocation() && ampsPrivacyConfig != null){
                            AMPSLocation ampsLocation = ampsPrivacyConfig.getLocation();
                            if (ampsLocation != null){
                                OPPOLocationProvider locationProvider = new OPPOLocationProvider();
                                locationProvider.setLatitude(ampsLocation.getLatitude());
                                locationProvider.setLongitude(ampsLocation.getLongitude());
                                return locationProvider;
                            }
                        }
                        return super.getLocation();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        if (ampsPrivacyConfig != null){
                            return ampsPrivacyConfig.isCanUseWifiState();
                        }
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public String getMacAddress() {
                        if (ampsPrivacyConfig != null){
                            return ampsPrivacyConfig.getMacAddress();
                        }
                        return super.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        if (ampsPrivacyConfig != null){
                            return ampsPrivacyConfig.isCanUseAndroidId();
                        }
                        return super.isCanUseAndroidId();
                    }

                    @Override
                    public boolean alist() {
                        if (ampsPrivacyConfig != null){
                            return ampsPrivacyConfig.isCanUseAppList();
                        }
                        return super.alist();
                    }
                })
                .build();

        // The result arrives later through the listener. On failure, the SDK's message is kept
        // under the generic init error code.
        MobAdManager.getInstance().init(context, initAdapterConfig.getAppId(), initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                initSDKSuccess(initCallBack);
            }

            @Override
            public void onFailed(String s) {
                initSDKFail(initCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(), s));
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "OPPO";
    }

    @Override
    public String getNetworkVersion() {
        // Reports the SDK's own version code when it is positive, and a fixed fallback string
        // otherwise.
        int versionCode =  MobAdManager.getInstance().getSdkVerCode();
        if (versionCode > 0){
            return String.valueOf(versionCode);
        }
        return "810004";
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initCallBack) {

        // Checks by class name whether the SDK is present, so the not-imported error is reported
        // before any SDK type is used.
        if (!SystemUtil.hasSdk("com.heytap.msp.mobad.api.InitParams")){
            initSDKFail(initCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorMsg()));
            return;
        }

        if (isInit){
            initSDKSuccess(initCallBack);
            return;
        }

        initOPPOSDK(initAdapterConfig,initCallBack);
    }

    /**
     * 设置超时时间
     * @param mTimeOut 毫秒
     */
    public void setmTimeOut(int mTimeOut) {
        this.mTimeOut = mTimeOut;
    }
}
