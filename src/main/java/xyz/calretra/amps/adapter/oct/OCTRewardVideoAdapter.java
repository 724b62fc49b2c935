/*
 * Wraps the Octopus SDK reward video ad in the AMPS reward adapter contract. Loading and bidding
 * both go through initSDK, which hands this adapter to the BannerAdLoader helper. loadAd builds a
 * RewardVideoAd with an anonymous listener that maps SDK events to the base class. A cache
 * callback becomes either a bid result with the ad's price or a plain load; shown, clicked,
 * completed, closed and rewarded map to onAdShow, onAdClicked, onVideoComplete, onAdDismiss and
 * onRewardArrived. The one mRewardVideoAd field serves showing, validity, win and loss notices,
 * extra info and destroy.
 */
package xyz.calretra.amps.adapter.oct;

import android.app.Activity;
import android.content.Context;

import com.octopus.ad.IBidding;
import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;

import java.util.Map;

import helper.BannerAdLoader;

import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.adapter.oct.inter.OCTBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * 激励视频适配器
 */
public class OCTRewardVideoAdapter extends AMPSRewardAdapter implements OCTBaseAdapter {


    /**
     * Replaced on each loadAd and nulled by destroy.
     */
    private RewardVideoAd mRewardVideoAd;

    @Override
    public void initSDK(AMPSInitAdapterConfig adapterInitConfig, int timeOut) {
        BannerAdLoader.initSDK(this,adapterInitConfig,timeOut);

    }

    @Override
    public boolean isValid() {
        // False when no ad exists; otherwise the result is the SDK's own readiness.
        return mRewardVideoAd == null ? false : mRewardVideoAd.isValid();
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "OCTSDK start loadRewardVideoAd spaceId:" + mSpaceId);

        // The callbacks read the mRewardVideoAd field rather than a local, so their null checks
        // cover a callback that arrives before this assignment or after destroy.
        mRewardVideoAd = new RewardVideoAd(mContext, mSpaceId, new RewardVideoAdListener() {
            @Override
            public void onRewardVideoCached(boolean b) {
                // The boolean argument is ignored; readiness comes from isValid, and a cache that
                // is not ready is reported as CHANNEL_ERROR_REQUEST_FAIL.
                boolean isReady = false;
                if(mRewardVideoAd != null){
                    isReady = mRewardVideoAd.isValid();
                }
                AMPSLogUtil.d("amps_log_tag", "OCTSDK onRewardVideoCached isReady:" + isReady);
                if (!isReady) {
                    AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                    onAdFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                } else {
                    // Price stays 0 when getPrice throws, so a bid still completes with a price of
                    // 0.
                    int price =0;
                    if(mRewardVideoAd != null){
                        try {
                            price = mRewardVideoAd.getPrice();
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
            public void onRewardVideoAdClicked() {
                AMPSLogUtil.d("amps_log_tag","OCTSDK onRewardVideoAdClicked");
                onAdClicked();
            }

            @Override
            public void onRewardVideoAdClosed() {
                AMPSLogUtil.d("amps_log_tag","OCTSDK onRewardVideoAdClosed");
                onAdDismiss();
            }

            @Override
            public void onRewardVideoAdComplete() {
                AMPSLogUtil.d("amps_log_tag","OCTSDK onRewardVideoAdComplete");
                onVideoComplete();
            }

            @Override
            public void onRewardVideoAdFailedToLoad(int i) {
                AMPSLogUtil.d("amps_log_tag","OCTSDK onRewardVideoAdFailedToLoad code:" + i);
                // Here the code is the generic CHANNEL_ERROR_REQUEST_FAIL and the SDK's number
                // appears only as the message, for example SDK code 3 gives (request-fail code,
                // "3").
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), String.valueOf(i));
            }

            @Override
            public void onRewardVideoAdLoaded() {
                // Only logged; success is reported from onRewardVideoCached instead.
                AMPSLogUtil.d("amps_log_tag","OCTSDK onRewardVideoAdLoaded");
            }

            @Override
            public void onRewardVideoAdShown() {
                AMPSLogUtil.d("amps_log_tag","OCTSDK onRewardVideoAdShown");
                onAdShow();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                AMPSLogUtil.d("amps_log_tag","OCTSDK onRewarded");
                // The RewardItem is not inspected; every reward callback reports
                // onRewardArrived(true, 0, null).
                onRewardArrived(true, 0, null);
            }
        });
        mRewardVideoAd.openAdInNativeBrowser(true);
        mRewardVideoAd.loadAd();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSRewardVideoAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // a bid that already loaded an ad is reused instead of loading again
        if (isBidding && mRewardVideoAd != null) {
            // Reuse checks only that the ad object exists, not isValid; showAd rechecks validity
            // before showing.
            onAdLoad();
            return;
        }
        // Non-bid loads, and bids without an ad object, set up the SDK and load afresh.
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, adapterModel, biddingListener);
        // The bid's outcome comes back through onRewardVideoCached, which reports a bid result
        // while isBidding is true.
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void showAd(Activity activity) {
        // Readiness is rechecked here, so a missing ad, an ad that is not valid, or a null
        // activity each report CHANNEL_ERROR_AD_CONTAINER_NULL.
        if (mRewardVideoAd != null && activity != null && mRewardVideoAd.isValid()) {
            mRewardVideoAd.show(activity);
        } else {
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
            onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
        }
    }

    @Override
    public void destroy() {
        // The SDK ad is released before base cleanup; super.destroy still runs if the SDK destroy
        // throws, because that exception is caught first.
        try {
            if (mRewardVideoAd != null) {
                mRewardVideoAd.destroy();
            }
            mRewardVideoAd = null;
        } catch (Exception e){
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        // The ad may be null here if nothing was loaded; the helper receives it as it is, and win
        // notices follow the same route.
        sendLossNoticeDefault(bidResult, mRewardVideoAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult bidResult, IBidding bidding) {
        BannerAdLoader.sendLossNotice(this, bidResult, bidding);
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        sendWinNoticeDefault(bidResult, mRewardVideoAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult bidResult, IBidding bidding) {
        BannerAdLoader.sendWinNotice(this, bidResult, bidding);
    }




    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Returns null, not an empty map, when no ad has been created.
        if(mRewardVideoAd != null){
            return mRewardVideoAd.getMediaExtraInfo();
        }
        return null;
    }
}
