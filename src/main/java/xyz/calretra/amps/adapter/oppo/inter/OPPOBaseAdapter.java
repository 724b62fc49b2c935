/*
 * Contract for OPPO adapters to initialise the SDK from config and load an ad.
 */
package xyz.calretra.amps.adapter.oppo.inter;

import xyz.calretra.amps.init.AMPSInitAdapterConfig;

public interface OPPOBaseAdapter {

    void initSDK(AMPSInitAdapterConfig initAdapterConfig, int sdkInitType);

    void loadAd();

}
