/*
 * Initialises the JAD SDK once and passes the result to every adapter that asked for it. initSDK
 * first checks that the SDK class is present. It then answers at once if init already succeeded or
 * failed. Otherwise it queues the callback in mCallBackList, and only a caller that finds no init
 * in progress starts initJDSDK. initJDSDK checks the context and app id, builds the SDK config
 * with a privacy controller from createPrivateController, and calls asyncInit. The asyncInit
 * callbacks record initResult, clear the in-progress flag and drain the queue, so each queued
 * callback hears exactly one result.
 */
package xyz.calretra.amps.adapter.jd;

import android.content.Context;
import android.text.TextUtils;

import com.jd.ad.sdk.bl.initsdk.JADInitCallback;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.baseinfo.JADLocation;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.config.model.AMPSLocation;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.tool.utils.SystemUtil;

public class JDInitMediation extends AMPSChannelInitMediation {
    /**
     * Created lazily inside the synchronized getInstance, so every adapter shares one instance and
     * its init state.
     */
    private static JDInitMediation instance;

    /**
     * A static queue of callers waiting for the pending init. It also serves as the lock that
     * guards isInitIng.
     */
    private static List<IAMPSChannelInitCallBack> mCallBackList =new ArrayList<>();
    /**
     * Written only by the asyncInit callbacks. A failed precondition check in initJDSDK leaves it
     * at 0, so a later initSDK call tries again.
     */
    private int initResult = 0; // 0 未初始化 1 初始化成功 2初始化失败
    /**
     * True from the moment the first queued caller starts init until a result arrives. While it is
     * true, new callers only join the queue.
     */
    private boolean isInitIng = false;



    public static synchronized JDInitMediation getInstance() {
        if (instance == null) {
            synchronized (JDInitMediation.class) {
                instance = new JDInitMediation();
            }
        }
        return instance;
    }


    private void initJDSDK(AMPSInitAdapterConfig param, IAMPSChannelInitCallBack AMPSChannelInitCallBack) {
        Context context = AMPSSDK.getContext();
        // With no context, no config or an empty app id, the whole queue fails. The queue is
        // copied and cleared and the flag is reset under the lock, and the callbacks are notified
        // from the copy outside the lock.
        if( context == null || param == null || TextUtils.isEmpty(param.getAppId())){
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR;
            List<IAMPSChannelInitCallBack> queued;
            synchronized (mCallBackList){
                isInitIng = false;
                queued = new ArrayList<>(mCallBackList);
                mCallBackList.clear();
            }
            for(IAMPSChannelInitCallBack queuedCallBack : queued){
                initSDKFail(queuedCallBack, new AMPSError(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg()));
            }
            return;
        }
        String appId = param.getAppId();
        // Logging follows the host debug flag. The privacy controller answers the SDK's
        // device-data questions from the host config.
        JADYunSdkConfig config = new JADYunSdkConfig.Builder()
                .setAppId(appId)
                .setEnableLog(param.isDebug())
                .setPrivateController(createPrivateController(param))
                .build();
        JADYunSdk.asyncInit(context, config, new JADInitCallback() {
            @Override
            public void onInitFailure(int i, String s) {
                try{
                    // Records the failure and tells each queued caller, passing the SDK's numeric
                    // code as a string. The queue is then cleared so no caller is notified twice.
                    initResult = 2;
                    isInitIng = false;
                    synchronized (mCallBackList){
                        if(mCallBackList != null && mCallBackList.size() > 0){
                            for(IAMPSChannelInitCallBack AMPSChannelInitCallBack : mCallBackList){
                                initSDKFail(AMPSChannelInitCallBack, new AMPSError(String.valueOf(i), s));
                            }
                        }
                        mCallBackList.clear();
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onInitSuccess() {
                try {
                    // Records success and notifies every queued caller. It then clears the queue,
                    // so later calls go straight to the initResult == 1 branch of initSDK.
                    isInitIng = false;
                    initResult = 1;
                    AMPSLogUtil.d("amps_log_tag", "JDSDK init success");
                    synchronized (mCallBackList){
                        if(mCallBackList != null && mCallBackList.size() > 0){
                            for(IAMPSChannelInitCallBack AMPSChannelInitCallBack : mCallBackList){
                                initSDKSuccess(AMPSChannelInitCallBack);
                            }
                        }
                        mCallBackList.clear();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig param, IAMPSChannelInitCallBack AMPSChannelInitCallBack) {
        // If the SDK is not on the classpath, only this caller fails; nothing is queued and no
        // state changes.
        if (!SystemUtil.hasSdk("com.jd.ad.sdk.bl.initsdk.JADYunSdk")) {
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT;
            initSDKFail(AMPSChannelInitCallBack, new AMPSError(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg()));
            return;
        }

        // Success is checked first, so an SDK that reports itself initialised wins even when
        // initResult is 2.
        if(JADYunSdk.isInitSuccess() || initResult == 1){
            initSDKSuccess(AMPSChannelInitCallBack);
        }else if(initResult != 1 && initResult == 2){
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR;
            initSDKFail(AMPSChannelInitCallBack, new AMPSError(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg()));
        }else{
            // Enqueueing and the flag test-and-set share one lock, so among callers racing in
            // state 0 only one starts init. For example, A and B call together: both are queued, A
            // sets the flag and runs initJDSDK, B returns, and the single result reaches both. A
            // null callback is not queued but can still start init.
            synchronized (mCallBackList){
                if(AMPSChannelInitCallBack != null){
                    mCallBackList.add(AMPSChannelInitCallBack);
                }

                if (isInitIng) {
                    return;
                }
                isInitIng = true;
            }
            initJDSDK(param, AMPSChannelInitCallBack);
        }
    }

    /**
     * Each method reads the host privacy config at the time it is called. With no config, location
     * is allowed, OAID is null and IP use falls back to the SDK default.
     */
    private JADPrivateController createPrivateController(AMPSInitAdapterConfig params){
        return new JADPrivateController(){

            @Override
            public boolean isCanUseLocation(){
                if(params.getPrivacyConfig() != null){
                    return params.getPrivacyConfig().isCanUseLocation();
                }else {
                    return true;
                }
            }
            @Override
            public String getOaid() {
                if(params.getPrivacyConfig() != null){
                    return params.getPrivacyConfig().getDevOaid();
                }else {
                    return null;
                }
            }

            @Override
            public JADLocation getLocation() {
                // When location use is allowed, the SDK's own location is used. Otherwise
                // host-supplied coordinates are used, or the SDK default if there are none.
                if(isCanUseLocation() ) {
                    return super.getLocation();
                }else {
                    if(params.getPrivacyConfig() != null && params.getPrivacyConfig().getLocation() != null){
                        AMPSLocation local = params.getPrivacyConfig().getLocation();
                        JADLocation location = new JADLocation();
                        location.setLatitude(local.getLatitude());
                        location.setLongitude(local.getLongitude());
                        return location;
                    }else {
                        return super.getLocation();
                    }
                }
            }

            @Override
            public boolean isCanUseIP() {
                if(params.getPrivacyConfig() != null){
                    return params.getPrivacyConfig().isCanUseIP();
                }
                return super.isCanUseIP();
            }
            @Override
            public String getIP() {
                // When IP use is allowed, the SDK's own IP is used. Otherwise a non-empty host IP
                // is used, or the SDK default if there is none.
                if(isCanUseIP()){
                    return super.getIP();
                }else if(params.getPrivacyConfig() != null && !TextUtils.isEmpty(params.getPrivacyConfig().getIP())){
                    return params.getPrivacyConfig().getIP();
                }else {
                    return super.getIP();
                }
            }
        };
    }

    @Override
    public String getNetworkName() {
        return "JD";
    }

    @Override
    public String getNetworkVersion() {
        return JADYunSdk.getSDKVersion();
    }
}
