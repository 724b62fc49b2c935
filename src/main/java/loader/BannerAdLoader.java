package loader;

import com.ixvovo.openadsdk.common.BaseExpressAd;

import xyz.calretra.amps.adapter.iqy.IQYInitMediation;
import xyz.calretra.amps.adapter.iqy.inter.IQYBaseAdapter;
import xyz.calretra.amps.adapter.yk.YKInitMediation;
import xyz.calretra.amps.adapter.yk.inter.YKBaseAdapter;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;

/**
 * Bodies of the IQY adapters' initSDK and of the YOUKU adapters' initSDK and bid notices: init
 * starts the channel, then loads the adapter's ad (an init failure fails the load); the notices go
 * to the YOUKU ad with the round's outcome.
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

    public static void initSdk(final YKBaseAdapter adapter, AMPSInitAdapterConfig initAdapterConfig) {
        YKInitMediation.getInstance().initSDK(initAdapterConfig, new IAMPSChannelInitCallBack() {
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

    public static void sendWin(YKBaseAdapter adapter, AMPSBidResult bidResult, BaseExpressAd channelAd) {
        if (channelAd != null && bidResult != null) {
            channelAd.sendWinNotification(YKInitMediation.getInstance().getWinInfo(bidResult));
        }
    }

    public static void sendLoss(YKBaseAdapter adapter, AMPSBidResult bidResult, BaseExpressAd channelAd) {
        if (channelAd != null && bidResult != null) {
            channelAd.sendLossNotification(YKInitMediation.getInstance().getSecondInfo(bidResult), YKInitMediation.getInstance().getLossReason(bidResult.getReason()));
        }
    }
}
