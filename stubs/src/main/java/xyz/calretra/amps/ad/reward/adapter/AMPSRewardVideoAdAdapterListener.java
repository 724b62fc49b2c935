// Stand-in for the AMPS mediation core (xyz.calretra.amps): what a reward video adapter reports to the core.
package xyz.calretra.amps.ad.reward.adapter;

import java.util.Map;

import xyz.calretra.amps.base.AMPSAdapterListener;

public interface AMPSRewardVideoAdAdapterListener extends AMPSAdapterListener {

    void onRewardArrived(boolean verified, int type, Map<String, Object> extra);

    void onVideoComplete();

    void onVideoError();
}
