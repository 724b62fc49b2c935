// Stand-in for the AMPS mediation core (xyz.calretra.amps): what a banner adapter reports to the core.
package xyz.calretra.amps.ad.banner.adapter;

import xyz.calretra.amps.base.AMPSAdapterListener;

public interface AMPSBannerAdAdapterListener extends AMPSAdapterListener {
}
