// Stand-in for the AMPS mediation core (xyz.calretra.amps): the base of banner adapters.
package xyz.calretra.amps.ad.banner.adapter;

import android.content.Context;
import android.view.ViewGroup;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSBannerAdapter extends AMPSBaseAdapter {
    public boolean isVolumeOn;
    public int expressViewWidthDp;
    public int expressViewHeightDp;

    @Override
    protected void setUp(Context context, AMPSAdapterModel adapterModel) {
        super.setUp(context, adapterModel);
        if (adapterModel != null) {
            isVolumeOn = adapterModel.isVolumeOn;
            expressViewWidthDp = adapterModel.expressViewWidthDp;
            expressViewHeightDp = adapterModel.expressViewHeightDp;
        }
    }

    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSBannerAdAdapterListener adapterListener) {
        load(context, adapterModel, adapterListener);
    }

    public abstract void showAd(ViewGroup container);
}
