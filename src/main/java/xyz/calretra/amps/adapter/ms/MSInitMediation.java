package xyz.calretra.amps.adapter.ms;

import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.common.tool.utils.SystemUtil;

/**
 * Singleton that starts the Meishu ad SDK once with the AMPS app id.
 */
public class MSInitMediation extends AMPSChannelInitMediation {

    private static MSInitMediation instance;

    private boolean isInit = false;

    public static synchronized MSInitMediation getInstance() {
        if (instance == null) {
            instance = new MSInitMediation();
        }
        return instance;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initCallBack) {
        if (!SystemUtil.hasSdk("com.meishu.sdk.core.AdSdk")) {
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
        AdSdk.init(context, new MSAdConfig.Builder()
                .appId(initAdapterConfig.getAppId())
                .isTest(initAdapterConfig.isDebug())
                .build());
        isInit = true;
        initSDKSuccess(initCallBack);
    }

    @Override
    public String getNetworkName() {
        return "MS";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }
}
