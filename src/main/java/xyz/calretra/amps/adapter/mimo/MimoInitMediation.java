package xyz.calretra.amps.adapter.mimo;

import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.common.tool.utils.SystemUtil;

/**
 * Singleton that starts the Mimo ad SDK once; later calls answer at once with the first outcome's
 * success.
 */
public class MimoInitMediation extends AMPSChannelInitMediation {

    private static MimoInitMediation instance;

    private boolean isInit = false;

    public static synchronized MimoInitMediation getInstance() {
        if (instance == null) {
            instance = new MimoInitMediation();
        }
        return instance;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initCallBack) {
        if (!SystemUtil.hasSdk("com.miui.zeus.mimo.sdk.MimoSdk")) {
            initSDKFail(initCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorMsg()));
            return;
        }
        if (isInit) {
            initSDKSuccess(initCallBack);
            return;
        }
        Context context = AMPSSDK.getContext();
        if (context == null || initAdapterConfig == null) {
            initSDKFail(initCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
            return;
        }
        MimoSdk.init(context, new MimoSdk.InitCallback() {
            @Override
            public void success() {
                isInit = true;
                initSDKSuccess(initCallBack);
            }

            @Override
            public void fail(int code, String message) {
                initSDKFail(initCallBack, new AMPSError(String.valueOf(code), message));
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "Mimo";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }
}
