// Stand-in for the AMPS mediation core (xyz.calretra.amps): the base of interstitial adapters.
package xyz.calretra.amps.ad.interstitial.adapter;

import android.app.Activity;
import android.content.Context;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSInterstitialAdapter extends AMPSBaseAdapter {
    public boolean isVolumeOn;
    public int expressViewWidthDp;
    public int expressViewHeightDp;
    public String renderType;
    public int screenMode;

    @Override
    protected void setUp(Context context, AMPSAdapterModel adapterModel) {
        super.setUp(context, adapterModel);
        if (adapterModel != null) {
            isVolumeOn = adapterModel.isVolumeOn;
            expressViewWidthDp = adapterModel.expressViewWidthDp;
            expressViewHeightDp = adapterModel.expressViewHeightDp;
            renderType = adapterModel.renderType;
            screenMode = adapterModel.screenMode;
        }
    }

    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSInterstitialAdAdapterListener adapterListener) {
        load(context, adapterModel, adapterListener);
    }

    public abstract void showAd(Activity activity);

    public void onVideoPlayEnd() {
        if (mAdapterListener instanceof AMPSInterstitialAdAdapterListener) {
            ((AMPSInterstitialAdAdapterListener) mAdapterListener).onVideoPlayEnd();
        }
    }
}
