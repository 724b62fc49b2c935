/*
 * Declares the init and load calls for adapters of this ad channel.
 */
package xyz.calretra.amps.adapter.iqy.inter;

import xyz.calretra.amps.init.AMPSInitAdapterConfig;

public interface IQYBaseAdapter {
    void initSDK(AMPSInitAdapterConfig initAdapterConfig, int title);

    void loadAd();
}
