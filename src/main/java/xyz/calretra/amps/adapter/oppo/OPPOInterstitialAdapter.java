/*
 * Wraps a single InterstitialAd as an interstitial adapter. It follows the same path as the banner
 * adapter: startBid and loadNetworkAd go through initSDK and BannerAdLoader, and loadAd makes the
 * request. The listener maps SDK events to the base callbacks, and onAdReady marks the ad usable
 * and reports either the price or the load. showAd opens the loaded ad as a popup window.
 */
package xyz.calretra.amps.adapter.oppo;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import of.BannerAdLoader;

import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.adapter.oppo.inter.OPPOBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * Interstitial adapter over the OPPO InterstitialAd. The ad counts as usable once the ad object
 * exists and has reported ready, until a new load starts or the adapter is destroyed.
 */
public class OPPOInterstitialAdapter extends AMPSInterstitialAdapter implements OPPOBaseAdapter{



    /**
     * Created by each loadAd. In bidding mode, a non-null value makes loadNetworkAd report the
     * load without requesting again.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set only in onAdReady, and cleared at the start of loadAd and in destroy.
     */
    private boolean mIsAdReady;

    @Override
    public void destroy() {
        super.destroy();
        // Clearing readiness makes isValid false even though the ad reference itself is kept.
        mIsAdReady = false;
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        BannerAdLoader.initSDK(this, initAdapterConfig, timeout);
    }

    @Override
    public boolean isValid() {
        return mInterstitialAd != null && mIsAdReady;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "OPPOSDK start loadBannerAd "+ " spaceId:" + mSpaceId);

        // Reset before the context check, so a failed or pending load never inherits an earlier
        // ready flag.
        mIsAdReady = false;
        // InterstitialAd is built from an Activity, so any other context fails at once with the
        // request-fail error.
        if (!(mContext instanceof Activity)) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        mInterstitialAd = new InterstitialAd((Activity)mContext, mSpaceId);
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdClose() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdClose");
                OPPOInterstitialAdapter.this.onAdDismiss();
            }

            @Override
            public void onAdClick() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdClick");
                OPPOInterstitialAdapter.this.onAdClicked();
            }

            @Override
            public void onAdShow() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdShow");
                OPPOInterstitialAdapter.this.onAdShow();
            }

            @Override
            public void onAdReady() {
                boolean isReady = mInterstitialAd != null;
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdReady isReady:" + isReady);

                if (!isReady) {
                    OPPOInterstitialAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                    return;
                }
                // Set before the price is read, so isValid is already true when either the bid or
                // the load callback runs.
                mIsAdReady = true;
                // The price defaults to 0. If getECPM throws, the error is printed and a bid then
                // reports 0.
                int ecpm = 0;
                try{
                    if (mInterstitialAd != null) {
                        ecpm = mInterstitialAd.getECPM();
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                // While bidding, ready means a price to report; the load itself is reported later
                // by loadNetworkAd.
                if (isBidding) {
                    OPPOInterstitialAdapter.this.onC2SBiddingSuccess(ecpm);
                } else {
                    OPPOInterstitialAdapter.this.onAdLoad();
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdFailed message:" + message);
                // The SDK's numeric code is passed on as a string.
                OPPOInterstitialAdapter.this.onAdFailed(String.valueOf(code), message);
            }

            @Override
            public void onAdFailed(String s) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdFailed message:" + s);
                // This failure form carries only a message, so it gets the generic request-fail
                // code.
                OPPOInterstitialAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), s);
            }
        });
        mInterstitialAd.loadAd();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSInterstitialAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // After a bid, the ad from startBid is already loaded, so its load is reported without a
        // second request.
        if (isBidding && mInterstitialAd != null) {
            OPPOInterstitialAdapter.this.onAdLoad();
            return;
        }

        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void showAd(Activity activity) {
        // The activity is only null-checked. The popup is shown by the ad object, which was built
        // on the Activity held at load time.
        if (activity == null){
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }
        mInterstitialAd.showAsPopupWindow();
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        // Bidding starts the same SDK setup path as a plain load. isBidding then sends onAdReady
        // to the price callback.
        super.startBid(context, adapterModel, biddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }
}
