// Stand-in for the AMPS mediation core (xyz.calretra.amps): the base of self-rendered native adapters; it turns each network ad into an item.
package xyz.calretra.amps.ad.unified.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSUnifiedNativeAdapter<T> extends AMPSBaseAdapter {
    public int mAdEcpm;
    public int adCount;
    public int expressViewWidth;
    public int expressViewHeight;
    public int expressViewWidthDp;
    public int expressViewHeightDp;
    public boolean isVolumeOn;
    public int autoPlayPolicy;
    public int videoMaxTime;

    private final List<AMPSUnifiedNativeItem> mNativeItems = new ArrayList<>();

    @Override
    protected void setUp(Context context, AMPSAdapterModel adapterModel) {
        super.setUp(context, adapterModel);
        if (adapterModel != null) {
            mAdEcpm = adapterModel.ecpm;
            adCount = adapterModel.adCount;
            expressViewWidth = adapterModel.expressViewWidth;
            expressViewHeight = adapterModel.expressViewHeight;
            expressViewWidthDp = adapterModel.expressViewWidthDp;
            expressViewHeightDp = adapterModel.expressViewHeightDp;
            isVolumeOn = adapterModel.isVolumeOn;
            autoPlayPolicy = adapterModel.autoPlayPolicy;
            videoMaxTime = adapterModel.videoMaxTime;
        }
    }

    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener adapterListener) {
        load(context, adapterModel, adapterListener);
    }

    public abstract AMPSUnifiedNativeItem convertEntryFromAdapterResponse(T response);

    public List<AMPSUnifiedNativeItem> convertAdapterResponse(List<T> responses) {
        mNativeItems.clear();
        if (responses != null) {
            for (T response : responses) {
                AMPSUnifiedNativeItem item = convertEntryFromAdapterResponse(response);
                if (item != null) {
                    mNativeItems.add(item);
                }
            }
        }
        return mNativeItems;
    }

    /** The items of the last load, for the app. */
    public List<AMPSUnifiedNativeItem> getNativeItems() {
        return mNativeItems;
    }

    /** True when this source takes part in client-side bidding. */
    public boolean isC2SAdSource() {
        return isBidding;
    }
}
