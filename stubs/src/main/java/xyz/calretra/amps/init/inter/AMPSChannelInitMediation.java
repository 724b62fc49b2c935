// Stand-in for the AMPS mediation core (xyz.calretra.amps): the base of the channel-init singletons.
package xyz.calretra.amps.init.inter;

import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

public abstract class AMPSChannelInitMediation {

    public abstract void initSDK(AMPSInitAdapterConfig initAdapterConfig, IAMPSChannelInitCallBack initCallBack);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    /** Callers may pass no callback. */
    public void initSDKSuccess(IAMPSChannelInitCallBack initCallBack) {
        if (initCallBack != null) {
            initCallBack.successCallBack();
        }
    }

    public void initSDKFail(IAMPSChannelInitCallBack initCallBack, AMPSError error) {
        if (initCallBack != null) {
            initCallBack.failCallBack(error);
        }
    }
}
