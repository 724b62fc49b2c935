// Stand-in for the AMPS mediation core (xyz.calretra.amps): the base of splash adapters.
package xyz.calretra.amps.ad.splash.adapter;

import android.content.Context;
import android.view.ViewGroup;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSSplashAdapter extends AMPSBaseAdapter {
    public int expressViewWidth;
    public int expressViewHeight;
    public int expressViewWidthDp;
    public int expressViewHeightDp;
    public int viewWidthDp;
    public int viewHeightDp;
    public int skipTime;
    public String renderType;

    @Override
    protected void setUp(Context context, AMPSAdapterModel adapterModel) {
        super.setUp(context, adapterModel);
        if (adapterModel != null) {
            expressViewWidth = adapterModel.expressViewWidth;
            expressViewHeight = adapterModel.expressViewHeight;
            expressViewWidthDp = adapterModel.expressViewWidthDp;
            expressViewHeightDp = adapterModel.expressViewHeightDp;
            viewWidthDp = adapterModel.viewWidthDp;
            viewHeightDp = adapterModel.viewHeightDp;
            skipTime = adapterModel.skipTime;
            renderType = adapterModel.renderType;
        }
    }

    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSSplashAdAdapterListener adapterListener) {
        load(context, adapterModel, adapterListener);
    }

    public abstract void showAd(ViewGroup container);

    public void onSkippedAd() {
        if (mAdapterListener instanceof AMPSSplashAdAdapterListener) {
            ((AMPSSplashAdAdapterListener) mAdapterListener).onSkippedAd();
        }
    }
}
