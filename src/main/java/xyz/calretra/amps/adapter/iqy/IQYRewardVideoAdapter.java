/*
 * Wraps a rewarded-video placement from the QySdk ad client in the AMPSRewardAdapter lifecycle.
 * Both startBid and loadNetworkAd pass through initSDK, which hands this adapter to
 * BannerAdLoader.init with the stored config and timeout. loadAd requests the ad. Its load
 * callback keeps the ad in mIQyRewardVideoAd, attaches the interaction listener and reports either
 * a bid price or a plain load. showAd and isValid read that same field, and destroy clears it
 * before the base cleanup.
 */
package xyz.calretra.amps.adapter.iqy;

import android.app.Activity;
import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;

import java.util.HashMap;

import loader.BannerAdLoader;

import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.adapter.iqy.inter.IQYBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class IQYRewardVideoAdapter extends AMPSRewardAdapter implements IQYBaseAdapter {

    /**
     * The loaded ad, shared by the load, show, validity and bidding paths; null means no usable ad
     * is held.
     */
    private IQyRewardVideoAd mIQyRewardVideoAd;

    @Override
    public void destroy() {
        try {
            if (null != mIQyRewardVideoAd) {
                mIQyRewardVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
       // Validity depends only on holding an ad object, not on whether it has already been shown.
       return mIQyRewardVideoAd == null ? false : true;
    }

    /**
     * 自定义渠道 加载广告
     */
    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "IQY start loadSplashAd spaceId:" + mSpaceId);
        // No ad client can be created without a context, so the request fails at once.
        if (mContext == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        IQYNative iqyNative = QySdk.getAdClient().createAdNative(mContext);
        // 1 = portrait, 2 = landscape
        int orientation = 1;
        if (isLandScape) {
            orientation = 2;
        }
        // Mute is the inverse of isVolumeOn, and the same caption is given for both reward tips.
        QyAdSlot mAdSlot = QyAdSlot.newQyAwardAdSlot()
                .codeId(mSpaceId)
                .rewardVideoAdOrientation(orientation)
                .isMute(!isVolumeOn)
                .setAvailableTimes(1)
                .advanceRewardTips("领取奖励")
                .rewardTips("领取奖励").build();
        if (iqyNative == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }

        iqyNative.loadRewardVideoAd(mAdSlot, new IQYNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "IQY onError IQY code:" + code + " message:" + message);
                // The SDK code is only logged; the AMPS failure always carries the generic
                // request-fail code with the SDK's message.
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), message);
            }

            @Override
            public void onRewardVideoAdLoad(IQyRewardVideoAd iQyRewardVideoAd) {
                boolean isReady = iQyRewardVideoAd != null;
                // Stored before the null check, so a null load also clears any earlier ad and
                // isValid turns false.
                mIQyRewardVideoAd = iQyRewardVideoAd;
                AMPSLogUtil.d("amps_log_tag", "IQY onSplashAdLoad isReady:" + isReady);
                if (!isReady) {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                    return;
                }
                // Attached before success is reported, so show, close and reward events from this
                // ad reach the adapter.
                iQyRewardVideoAd.setRewardVideoAdInteractionListener(iQyRewardVideoAdListener);

                // The price comes from the ad's extra map as a string: "150" bids 150. A missing,
                // non-numeric or non-string entry, or a null map, throws inside the try and leaves
                // the price at 0.
                int price = 0;
                try {
                    if (mIQyRewardVideoAd != null) {
                        price = Integer.valueOf((String) mIQyRewardVideoAd.getAdExtra().get("price"));
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // In bidding mode the load is reported as a client-side bid at that price;
                // otherwise it is reported as an ordinary load.
                if (isBidding) {
                    onC2SBiddingSuccess(price);
                } else {
                    onAdLoad();
                }
            }

        });
    }

    /**
     * 自定义渠道 展示广告
     */
    @Override
    public void showAd(Activity activity) {
        // A missing ad and a missing activity both report the container-null show failure, and
        // nothing is shown.
        if (mIQyRewardVideoAd == null || activity == null) {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }
        mIQyRewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener baseAdViewAdBiddingListener) {
        super.startBid(context, adapterModel, baseAdViewAdBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSRewardVideoAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // When bidding already produced a held ad, that ad is reported as loaded without a new
        // request; otherwise the SDK path runs again.
        if (isBidding && mIQyRewardVideoAd != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig, mTimeout);
        }
    }

    /**
     * 加载渠道sdk
     */
    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeOut) {
        BannerAdLoader.init(this, initAdapterConfig, timeOut);
    }

    /**
     * Maps each SDK interaction event to the matching base-adapter callback. The qualified
     * IQYRewardVideoAdapter.this calls are needed because this listener has methods with the same
     * names, which would otherwise call themselves.
     */
    private IQyRewardVideoAd.IAdInteractionListener iQyRewardVideoAdListener = new IQyRewardVideoAd.IAdInteractionListener() {
        @Override
        public void onAdNextShow() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdNextShow");
        }

        @Override
        public void onAdShow() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdShown");
            IQYRewardVideoAdapter.this.onAdShow();
        }

        @Override
        public void onAdClose() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdClose");
            onAdDismiss();
        }

        @Override
        public void onVideoError(int err, String message) {
            AMPSLogUtil.d("amps_log_tag", "IQY onVideoError");
            // The SDK error code and message are dropped; only the fact that a video error
            // occurred is passed on.
            IQYRewardVideoAdapter.this.onVideoError();
        }

        @Override
        public void onVideoComplete() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdTimeOver");
            IQYRewardVideoAdapter.this.onVideoComplete();
        }

        @Override
        public void onRewardVerify(HashMap<String, Object> verifyMap) {
            AMPSLogUtil.d("amps_log_tag", "IQY onRewardVerify");
            // Each verification is reported as a granted reward, with 0 and the SDK's map passed
            // through unchanged.
            onRewardArrived(true, 0, verifyMap);
        }

        @Override
        public void onAdClick() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdClick");
            onAdClicked();
        }
    };
}
