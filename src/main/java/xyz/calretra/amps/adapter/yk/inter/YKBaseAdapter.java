package xyz.calretra.amps.adapter.yk.inter;

import com.ixvovo.openadsdk.common.BaseExpressAd;

import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

/**
 * Contract of the YOUKU adapters: SDK setup, ad loading, and the bid notices sent to the channel's
 * ad.
 */
public interface YKBaseAdapter {

    void initSDK(AMPSInitAdapterConfig ampsInitAdapterConfig);

    void loadAd();

    void sendWinNoticeDefault(AMPSBidResult ampsBidResult, BaseExpressAd channelAd);

    void sendLossNoticeDefault(AMPSBidResult ampsBidResult, BaseExpressAd channelAd);
}
