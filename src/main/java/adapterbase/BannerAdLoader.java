package adapterbase;

import com.meishu.sdk.core.s2s.ISBidding;

import xyz.calretra.amps.adapter.ms.MSInitMediation;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * Bodies of the Meishu adapters' initSDK (a), loss notice (b) and win notice (c).
 */
public class BannerAdLoader {

    public static void a(final MSBaseAdapter adapter, AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        MSInitMediation.getInstance().initSDK(initAdapterConfig, new IAMPSChannelInitCallBack() {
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

    public static void b(MSBaseAdapter adapter, AMPSBidResult loseBidResult, ISBidding isBidding) {
        if (isBidding != null && loseBidResult != null) {
            isBidding.sendLossNotice(loseBidResult.getWinPrice(), loseBidResult.getReason());
        }
    }

    public static void c(MSBaseAdapter adapter, AMPSBidResult winBidResult, ISBidding isBidding) {
        if (isBidding != null && winBidResult != null) {
            isBidding.sendWinNotice(winBidResult.getWinPrice());
        }
    }
}
