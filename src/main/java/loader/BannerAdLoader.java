package loader;

import xyz.calretra.amps.adapter.iqy.IQYInitMediation;
import xyz.calretra.amps.adapter.iqy.inter.IQYBaseAdapter;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * Body of the IQY adapters' initSDK: starts the IQY channel, then loads the adapter's ad. An init
 * failure fails the adapter's load.
 */
public class BannerAdLoader {

    public static void init(final IQYBaseAdapter adapter, AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        IQYInitMediation.getInstance().initSDK(initAdapterConfig, new IAMPSChannelInitCallBack() {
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
