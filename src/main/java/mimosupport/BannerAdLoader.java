package mimosupport;

import com.miui.zeus.mimo.sdk.base.BaseAd;

import xyz.calretra.amps.adapter.mimo.MimoInitMediation;
import xyz.calretra.amps.adapter.mimo.inter.MimoBaseAdapter;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * Bodies of the Mimo adapters' initSDK and bid notices: init starts the Mimo channel and then
 * loads the adapter's ad; the notices go to the Mimo ad with the round's winning price.
 */
public class BannerAdLoader {

    public static void initAdapter(final MimoBaseAdapter adapter, AMPSInitAdapterConfig adapterConfig) {
        MimoInitMediation.getInstance().initSDK(adapterConfig, new IAMPSChannelInitCallBack() {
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

    public static void sendWin(MimoBaseAdapter adapter, AMPSBidResult bidResult, BaseAd baseAd) {
        if (baseAd != null && bidResult != null) {
            baseAd.sendWinNotice(bidResult.getWinPrice());
        }
    }

    public static void sendLoss(MimoBaseAdapter adapter, AMPSBidResult bidResult, BaseAd baseAd) {
        if (baseAd != null && bidResult != null) {
            baseAd.sendLossNotice(bidResult.getWinPrice(), bidResult.getReason());
        }
    }
}
