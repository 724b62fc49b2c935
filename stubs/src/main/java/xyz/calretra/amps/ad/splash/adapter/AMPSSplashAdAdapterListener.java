// Stand-in for the AMPS mediation core (xyz.calretra.amps): what a splash adapter reports to the core.
package xyz.calretra.amps.ad.splash.adapter;

import xyz.calretra.amps.base.AMPSAdapterListener;

public interface AMPSSplashAdAdapterListener extends AMPSAdapterListener {

    void onSkippedAd();
}
