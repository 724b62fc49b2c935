package xyz.calretra.amps.adapter.oct;

import android.content.Context;
import android.text.TextUtils;

import com.octopus.ad.Octopus;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.common.tool.utils.SystemUtil;

/**
 * Singleton that starts the Octopus ad SDK once with the AMPS app id.
 */
public class OCTInitMediation extends AMPSChannelInitMediation {

    private static OCTInitMediation instance;

    private boolean isInit = false;

    public static synchronized OCTInitMediation getInstance() {
        if (instance == null) {
            instance = new OCTInitMediation();
        }
        return instance;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initCallBack) {
        if (!SystemUtil.hasSdk("com.octopus.ad.Octopus")) {
            initSDKFail(initCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_SDK_NOT_IMPORT.getErrorMsg()));
            return;
        }
        if (isInit) {
            initSDKSuccess(initCallBack);
            return;
        }
        Context context = AMPSSDK.getContext();
        if (context == null || initAdapterConfig == null || TextUtils.isEmpty(initAdapterConfig.getAppId())) {
            initSDKFail(initCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
            return;
        }
        Octopus.init(context, initAdapterConfig.getAppId());
        isInit = true;
        initSDKSuccess(initCallBack);
    }

    @Override
    public String getNetworkName() {
        return "OCT";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }
}
