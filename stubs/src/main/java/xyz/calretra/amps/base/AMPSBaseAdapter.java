// Stand-in for the AMPS mediation core (xyz.calretra.amps): the common parent of the format adapters.
package xyz.calretra.amps.base;

import android.content.Context;

import java.util.Map;

import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSBaseAdapter {

    /** Set by startBid and kept into the following load, which then reuses the bid's ad. */
    public boolean isBidding;
    public Context mContext;
    public String mSpaceId;
    public AMPSInitAdapterConfig mInitAdapterConfig;
    public int mTimeout;

    protected AMPSAdapterListener mAdapterListener;
    protected AMPSAdBiddingListener mBiddingListener;

    protected void setUp(Context context, AMPSAdapterModel adapterModel) {
        mContext = context;
        if (adapterModel != null) {
            mSpaceId = adapterModel.spaceId;
            mInitAdapterConfig = adapterModel.initAdapterConfig;
            mTimeout = adapterModel.timeout;
        }
    }

    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        setUp(context, adapterModel);
        isBidding = true;
        mBiddingListener = biddingListener;
    }

    protected void load(Context context, AMPSAdapterModel adapterModel, AMPSAdapterListener adapterListener) {
        setUp(context, adapterModel);
        mAdapterListener = adapterListener;
    }

    public void destroy() {
    }

    public boolean isValid() {
        return false;
    }

    public void sendWinNotice(AMPSBidResult bidResult) {
    }

    public void sendLossNotice(AMPSBidResult bidResult) {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return null;
    }

    public void onAdLoad() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdLoad();
        }
    }

    /** In a bid round (no load yet) a failure ends the bid; otherwise it fails the load. */
    public void onAdFailed(String code, String message) {
        if (mAdapterListener == null && mBiddingListener != null) {
            mBiddingListener.onC2SBiddingFail(code, message);
        } else if (mAdapterListener != null) {
            mAdapterListener.onAdFailed(code, message);
        }
    }

    public void onC2SBiddingSuccess(int price) {
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingSuccess(price);
        }
    }

    public void onAdShow() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdShow();
        }
    }

    public void onAdClicked() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdClicked();
        }
    }

    public void onAdDismiss() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdDismiss();
        }
    }

    public void onAdShowFailed(String code, String message) {
        if (mAdapterListener != null) {
            mAdapterListener.onAdShowFailed(code, message);
        }
    }
}
