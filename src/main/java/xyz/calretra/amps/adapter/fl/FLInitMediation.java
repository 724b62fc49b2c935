package xyz.calretra.amps.adapter.fl;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;

import xyz.calretra.amps.AMPSSDK;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.AMPSChannelInitMediation;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * Starts the galtedor ad SDK for the FengLan adapters and maps mediation bid results into the
 * SDK's loss reasons.
 */
public class FLInitMediation extends AMPSChannelInitMediation {

    private static FLInitMediation instance;

    public synchronized static FLInitMediation getInstance() {
        if (instance == null) {
            instance = new FLInitMediation();
        }
        return instance;
    }

    /** A missing context or app id fails with the init error; a started SDK reports success. */
    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack channelInitCallBack) {
        Context context = AMPSSDK.getContext();
        if (context == null || initAdapterConfig == null || TextUtils.isEmpty(initAdapterConfig.getAppId())) {
            initSDKFail(channelInitCallBack, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_INIT_ERROR.getErrorMsg()));
            return;
        }
        AMPSLogUtil.d("amps_log_tag", "FengLan init appid " + initAdapterConfig.getAppId());
        GaltedorSDK.getInstance().init(context, null);
        initSDKSuccess(channelInitCallBack);
    }

    @Override
    public String getNetworkName() {
        return "FengLan";
    }

    @Override
    public String getNetworkVersion() {
        return GaltedorSDK.getVersion();
    }

    /** The mediation's reason as the SDK takes it (1 a lower price, 3 a timeout); 0 without a result. */
    public int getLossReason(AMPSBidResult bidResult) {
        return bidResult == null ? 0 : bidResult.getReason();
    }
}
