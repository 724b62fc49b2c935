/*
 * Wraps a single BannerAd as a banner adapter. Both startBid and loadNetworkAd go through initSDK,
 * which passes this adapter to BannerAdLoader. loadAd makes the actual request, and the listener
 * turns the SDK events into the base class's load, show, click, dismiss and failure callbacks.
 * onAdReady stores the ad view and the eCPM. In bidding mode it reports the price first, and a
 * later loadNetworkAd reports the load from the ad that is already held. showAd attaches the
 * stored view to the caller's container.
 */
package xyz.calretra.amps.adapter.oppo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import of.BannerAdLoader;

import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdAdapterListener;
import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdapter;
import xyz.calretra.amps.adapter.oppo.inter.OPPOBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class OPPOBannerAdapter extends AMPSBannerAdapter implements OPPOBaseAdapter{

    /**
     * View taken from the ad in onAdReady. It is null before that and after destroy, and both
     * isValid and showAd depend on it.
     */
    private View mBannerView;

    /**
     * Created by each loadAd. In bidding mode, a non-null value makes loadNetworkAd report the
     * load without requesting again.
     */
    private BannerAd mBannerAd;
    @Override
    public void destroy() {
        super.destroy();
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }
        mBannerView = null;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        BannerAdLoader.initSDK(this, initAdapterConfig, timeout);
    }

    @Override
    public boolean isValid() {
        return mBannerAd != null && mBannerView != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "OPPOSDK start loadBannerAd "+ " spaceId:" + mSpaceId);
        // BannerAd is built from an Activity, so any other context fails at once with the
        // request-fail error and no ad object is created.
        if (!(mContext instanceof Activity)){
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }

        mBannerAd = new BannerAd((Activity) mContext, mSpaceId);
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdClose() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdClose");
                OPPOBannerAdapter.this.onAdDismiss();
            }

            @Override
            public void onAdClick() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdClick");
                OPPOBannerAdapter.this.onAdClicked();
            }

            @Override
            public void onAdShow() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdShow");
                OPPOBannerAdapter.this.onAdShow();
            }

            @Override
            public void onAdReady() {
                // Guards against a ready signal that arrives with no ad object; that case is
                // reported as a request failure instead.
                boolean isReady = mBannerAd != null;
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdReady isReady:" + isReady);

                if (!isReady) {
                    OPPOBannerAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                    return;
                }
                if (mBannerAd != null) {
                    // The view is captured here so that showAd can attach it later.
                    mBannerView = mBannerAd.getAdView();
                }

                // The price defaults to 0. If getECPM throws, the error is printed and loading
                // goes on, so a bid then reports 0.
                int ecpm = 0;
                try{
                    if (mBannerAd != null) {
                        ecpm = mBannerAd.getECPM();
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                // While bidding, ready means a price to report, not a finished load; onAdLoad
                // comes later from loadNetworkAd.
                if (isBidding) {
                    OPPOBannerAdapter.this.onC2SBiddingSuccess(ecpm);
                } else {
                    OPPOBannerAdapter.this.onAdLoad();
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdFailed message:" + message);
                // The SDK's numeric code is passed on as a string.
                OPPOBannerAdapter.this.onAdFailed(String.valueOf(code), message);
            }
            @Override
            public void onAdFailed(String s) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdFailed message:" + s);
                // This failure form carries only a message, so it gets the generic request-fail
                // code and keeps the SDK's text.
                OPPOBannerAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), s);
            }
        });
        mBannerAd.loadAd();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSBannerAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);

        // After a bid, the ad from startBid is already loaded, so its load is reported without a
        // second request.
        if (isBidding && mBannerAd != null) {
            OPPOBannerAdapter.this.onAdLoad();
            return;
        }

        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void showAd(ViewGroup bannerContainer) {
        // If either the view or the container is missing, the container-null show error is
        // reported and nothing is added.
        if(mBannerView != null && bannerContainer != null){
            bannerContainer.addView(mBannerView);
        }else{
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        // Bidding starts the same SDK setup path as a plain load. The isBidding flag, set by the
        // base class, decides what onAdReady reports.
        super.startBid(context, adapterModel, biddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }
}
