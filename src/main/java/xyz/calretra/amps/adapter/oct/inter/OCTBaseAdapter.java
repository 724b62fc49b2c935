/*
 * Declares what an adapter must offer: SDK setup from a config and a timeout, ad loading, and
 * default win or loss notices for a bid result.
 */
package xyz.calretra.amps.adapter.oct.inter;

import com.octopus.ad.IBidding;

import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

public interface OCTBaseAdapter {
    void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout);

    void sendWinNoticeDefault(AMPSBidResult bidResult, IBidding bidding);
    void sendLossNoticeDefault(AMPSBidResult bidResult, IBidding bidding);

    void loadAd();
}
