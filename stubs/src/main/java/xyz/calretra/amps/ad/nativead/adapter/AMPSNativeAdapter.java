// Stand-in for the AMPS mediation core (xyz.calretra.amps): the base of native express adapters.
package xyz.calretra.amps.ad.nativead.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSNativeAdapter extends AMPSBaseAdapter {
    public int mAdEcpm;
    public int expressViewWidth;
    public int expressViewHeight;
    public int expressViewWidthDp;
    public int expressViewHeightDp;
    public List<Integer> templateTypes;

    @Override
    protected void setUp(Context context, AMPSAdapterModel adapterModel) {
        super.setUp(context, adapterModel);
        if (adapterModel != null) {
            mAdEcpm = adapterModel.ecpm;
            expressViewWidth = adapterModel.expressViewWidth;
            expressViewHeight = adapterModel.expressViewHeight;
            expressViewWidthDp = adapterModel.expressViewWidthDp;
            expressViewHeightDp = adapterModel.expressViewHeightDp;
            templateTypes = adapterModel.templateTypes;
        }
    }

    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSNativeAdAdapterListener adapterListener) {
        load(context, adapterModel, adapterListener);
    }

    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        return new ArrayList<>();
    }

    private AMPSNativeAdAdapterListener nativeListener() {
        return mAdapterListener instanceof AMPSNativeAdAdapterListener ? (AMPSNativeAdAdapterListener) mAdapterListener : null;
    }

    public void onRender() {
        if (nativeListener() != null) {
            nativeListener().onRender();
        }
    }

    public void onRenderSuccess() {
        if (nativeListener() != null) {
            nativeListener().onRenderSuccess();
        }
    }

    public void onRenderFail(AMPSError error) {
        if (nativeListener() != null) {
            nativeListener().onRenderFail(error);
        }
    }
}
