package xyz.calretra.amps.adapter.ms.inter;

import com.meishu.sdk.core.s2s.ISBidding;

import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

/**
 * Contract of the Meishu adapters: SDK setup, ad loading, and the bid notices sent to the Meishu ad.
 */
public interface MSBaseAdapter {

    void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout);

    void loadAd();

    void sendWinNoticeDefault(AMPSBidResult winBidResult, ISBidding isBidding);

    void sendLossNoticeDefault(AMPSBidResult loseBidResult, ISBidding isBidding);
}
