package of;

import xyz.calretra.amps.adapter.oppo.OPPOInitMediation;
import xyz.calretra.amps.adapter.oppo.inter.OPPOBaseAdapter;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * Body of the OPPO adapters' initSDK: starts the OPPO channel, then loads the adapter's ad. An init
 * failure fails the adapter's load.
 */
public class BannerAdLoader {

    public static void initSDK(final OPPOBaseAdapter adapter, AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        OPPOInitMediation.getInstance().setmTimeOut(timeout);
        OPPOInitMediation.getInstance().initSDK(initAdapterConfig, new IAMPSChannelInitCallBack() {
            @Override
            public void successCallBack() {
                adapter.loadAd();
            }

            @Override
            public void failCallBack(AMPSError error) {
                ((AMPSBaseAdapter) adapter).onAdFailed(error.getCode(), error.getMessage());
            }
        });
    }
}
