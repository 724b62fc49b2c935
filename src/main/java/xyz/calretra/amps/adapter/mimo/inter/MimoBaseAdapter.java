package xyz.calretra.amps.adapter.mimo.inter;

import com.miui.zeus.mimo.sdk.base.BaseAd;

import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

/**
 * Contract of the Mimo adapters: SDK setup, ad loading, and the bid notices sent to the Mimo ad.
 */
public interface MimoBaseAdapter {

    void initSDK(AMPSInitAdapterConfig adapterConfig);

    void loadAd();

    void sendWinNoticeDefault(AMPSBidResult bidResult, BaseAd baseAd);

    void sendLossNoticeDefault(AMPSBidResult bidResult, BaseAd baseAd);
}
