// Stand-in for the AMPS mediation core (xyz.calretra.amps): the base of reward video adapters.
package xyz.calretra.amps.ad.reward.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSRewardAdapter extends AMPSBaseAdapter {
    public boolean isVolumeOn;
    public boolean isLandScape;

    @Override
    protected void setUp(Context context, AMPSAdapterModel adapterModel) {
        super.setUp(context, adapterModel);
        if (adapterModel != null) {
            isVolumeOn = adapterModel.isVolumeOn;
            isLandScape = adapterModel.isLandScape;
        }
    }

    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSRewardVideoAdAdapterListener adapterListener) {
        load(context, adapterModel, adapterListener);
    }

    public abstract void showAd(Activity activity);

    private AMPSRewardVideoAdAdapterListener rewardListener() {
        return mAdapterListener instanceof AMPSRewardVideoAdAdapterListener ? (AMPSRewardVideoAdAdapterListener) mAdapterListener : null;
    }

    public void onRewardArrived(boolean verified, int type, Map<String, Object> extra) {
        if (rewardListener() != null) {
            rewardListener().onRewardArrived(verified, type, extra);
        }
    }

    public void onVideoComplete() {
        if (rewardListener() != null) {
            rewardListener().onVideoComplete();
        }
    }

    public void onVideoError() {
        if (rewardListener() != null) {
            rewardListener().onVideoError();
        }
    }
}
