/*
 * Wraps the Octopus SDK interstitial ad in the AMPS interstitial adapter contract. Loading and
 * bidding both go through initSDK, which hands this adapter to the BannerAdLoader helper. loadAd
 * builds a new InterstitialAd wired to mInterstitialAdListener and starts its request. The
 * listener turns SDK callbacks into base-class events: a cache callback becomes either a bid
 * result with the ad's price or a plain load, and shown, clicked and closed map to onAdShow,
 * onAdClicked and onAdDismiss. The single mInterstitialAd field is shared by showing, validity
 * checks, win and loss notices, extra info and destroy, so those calls act on nothing until a load
 * has created it.
 */
package xyz.calretra.amps.adapter.oct;

import android.app.Activity;
import android.content.Context;

import com.octopus.ad.IBidding;
import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;

import java.util.Map;

import helper.BannerAdLoader;

import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.adapter.oct.inter.OCTBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 *  Adapter-插屏适配器
 */
public class OCTInterstitialAdapter extends AMPSInterstitialAdapter implements OCTBaseAdapter {


    /**
     * Current SDK ad, replaced on each loadAd call and cleared by destroy, so null means nothing
     * has been requested since creation or since the last destroy.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    public void initSDK(AMPSInitAdapterConfig adapterInitConfig, int timeOut) {
        // Delegates SDK setup to the shared helper and passes this adapter so the helper can act
        // on it; both loadNetworkAd and startBid route through here.
        BannerAdLoader.initSDK(this,adapterInitConfig,timeOut);

    }

    @Override
    public boolean isValid() {
        // Valid only once the ad object exists and the SDK reports it ready (as in onAdCacheLoaded).
        return null != mInterstitialAd && mInterstitialAd.isValid();
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag","OCTSDK start loadInterstitialAd spaceId:" + mSpaceId);

        // The listener field is assigned by its initializer while the adapter is constructed, so
        // it is already non-null here even though it is declared further down.
        mInterstitialAd = new InterstitialAd(mContext, mSpaceId, mInterstitialAdListener);
        mInterstitialAd.openAdInNativeBrowser(true);
        mInterstitialAd.loadAd();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSInterstitialAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // a bid that already loaded an ad is reused instead of loading again
        if (isBidding && mInterstitialAd != null) {
            onAdLoad();
            return;
        }
        // This path is taken for a non-bid load, or for a bid whose ad object was never created.
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, adapterModel, biddingListener);
        // A bid runs the same SDK setup as a normal load; its outcome comes back through
        // onAdCacheLoaded, which reports a bid result while isBidding is true.
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void showAd(Activity activity) {
        // Readiness is not rechecked here; only a missing ad or a null activity is reported, as
        // CHANNEL_ERROR_AD_CONTAINER_NULL through onAdShowFailed.
        if (mInterstitialAd != null && activity != null) {
            mInterstitialAd.show(activity);
        } else {
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
            onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first and the SDK ad is released after it; an exception from the SDK
        // destroy is printed and swallowed, and in that case the field is not nulled.
        super.destroy();
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.destroy();
            }
            mInterstitialAd = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        // Passes the current ad as the IBidding handle, which is null if nothing was loaded; win
        // notices below follow the same route.
        sendLossNoticeDefault(bidResult, mInterstitialAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult bidResult, IBidding bidding) {
        BannerAdLoader.sendLossNotice(this, bidResult, bidding);
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        sendWinNoticeDefault(bidResult, mInterstitialAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult bidResult, IBidding bidding) {
        BannerAdLoader.sendWinNotice(this, bidResult, bidding);
    }



    /**
     * Bridges SDK events to the adapter's base-class callbacks; it is created with the adapter, so
     * every InterstitialAd built in loadAd shares this one instance.
     */
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdCacheLoaded(boolean b) {
            // The boolean argument is ignored; readiness is taken from the ad's own isValid, so a
            // cache callback for an ad that is not valid is reported as
            // CHANNEL_ERROR_REQUEST_FAIL.
            boolean isReady = false;
            if(mInterstitialAd != null){
                isReady = mInterstitialAd.isValid();
            }
            AMPSLogUtil.d("amps_log_tag","OCTSDK onAdCacheSuccess isReady:" + isReady);
            if (!isReady) {
                AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                onAdFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
            } else {
                // Price starts at 0 and stays 0 if getPrice throws, so a bid still completes, for
                // example as onC2SBiddingSuccess(0).
                int price =0;
                if(mInterstitialAd != null){
                    try {
                        price = mInterstitialAd.getPrice();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (isBidding) {
                    onC2SBiddingSuccess(price);
                } else {
                    onAdLoad();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            AMPSLogUtil.d("amps_log_tag","OCTSDK loadInterstitialAd onAdFailedToLoad code:" + i);
            // The SDK's numeric code becomes both the error code and the message, for example code
            // 5 is reported as ("5", "5").
            onAdFailed(String.valueOf(i), String.valueOf(i));
        }

        @Override
        public void onAdLoaded() {
            // Only logged; load success is reported from onAdCacheLoaded instead.
            AMPSLogUtil.d("amps_log_tag","OCTSDK loadInterstitialAd onAdLoaded");
        }

        @Override
        public void onAdShown() {
            AMPSLogUtil.d("amps_log_tag","OCTSDK loadInterstitialAd onAdShown");
            onAdShow();
        }

        @Override
        public void onAdClicked() {
            AMPSLogUtil.d("amps_log_tag","OCTSDK loadInterstitialAd onAdClicked");
            // Qualified so the adapter's onAdClicked runs rather than this listener method calling
            // itself.
            OCTInterstitialAdapter.this.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            AMPSLogUtil.d("amps_log_tag","OCTSDK loadInterstitialAd onAdClosed");
            onAdDismiss();
        }
    };

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Returns null, not an empty map, when no ad has been created.
        if(mInterstitialAd != null){
            return mInterstitialAd.getMediaExtraInfo();
        }
        return null;
    }
}
