package helper;

import com.octopus.ad.IBidding;

import xyz.calretra.amps.adapter.oct.OCTInitMediation;
import xyz.calretra.amps.adapter.oct.inter.OCTBaseAdapter;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * Bodies of the Octopus adapters' initSDK and bid notices: init starts the Octopus channel and then
 * loads the adapter's ad; the notices go to the Octopus ad with the round's winning price.
 */
public class BannerAdLoader {

    public static void initSDK(final OCTBaseAdapter adapter, AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        OCTInitMediation.getInstance().initSDK(initAdapterConfig, new IAMPSChannelInitCallBack() {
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

    public static void sendWinNotice(OCTBaseAdapter adapter, AMPSBidResult bidResult, IBidding bidding) {
        if (bidding != null && bidResult != null) {
            bidding.sendWinNotice(bidResult.getWinPrice());
        }
    }

    public static void sendLossNotice(OCTBaseAdapter adapter, AMPSBidResult bidResult, IBidding bidding) {
        if (bidding != null && bidResult != null) {
            bidding.sendLossNotice(bidResult.getWinPrice(), bidResult.getReason());
        }
    }
}
