// Stand-in for the AMPS mediation core (xyz.calretra.amps): what a interstitial adapter reports to the core.
package xyz.calretra.amps.ad.interstitial.adapter;

import xyz.calretra.amps.base.AMPSAdapterListener;

public interface AMPSInterstitialAdAdapterListener extends AMPSAdapterListener {

    void onVideoPlayEnd();
}
