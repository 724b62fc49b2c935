// Stand-in for the AMPS mediation core (xyz.calretra.amps): what a self-rendered native adapter reports to the core.
package xyz.calretra.amps.ad.unified.adapter;

import xyz.calretra.amps.base.AMPSAdapterListener;

public interface AMPSUnifiedNativeAdAdapterListener extends AMPSAdapterListener {
}
