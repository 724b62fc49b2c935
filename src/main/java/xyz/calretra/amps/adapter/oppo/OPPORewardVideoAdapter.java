/*
 * Connects the OPPO rewarded video SDK (RewardVideoAd) to the AMPS reward adapter. loadAd creates
 * the SDK ad with a listener and starts the request. The listener maps SDK events to adapter
 * callbacks and, on success, reads eCPM to report either a bid price or a load. showAd plays the
 * video only when the ad exists, is ready and an activity is given. In bidding, startBid starts
 * initialization and a later loadNetworkAd reuses the already loaded ad.
 */
package xyz.calretra.amps.adapter.oppo;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

import of.BannerAdLoader;

import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.adapter.oppo.inter.OPPOBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class OPPORewardVideoAdapter extends AMPSRewardAdapter implements OPPOBaseAdapter {

    /**
     * Created by loadAd; isValid and showAd check it, and destroy releases it.
     */
    private RewardVideoAd mRewardVideoAd;

    /**
     * Calls super, then destroyAd on the SDK object. The field is not cleared, so isValid
     * afterwards depends on the SDK's isReady.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int showTimeoutSecond) {
        BannerAdLoader.initSDK(this, initAdapterConfig, showTimeoutSecond);
    }

    @Override
    public boolean isValid() {
        return mRewardVideoAd != null && mRewardVideoAd.isReady();
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "OPPOSDK start loadBannerAd  spaceId:" + mSpaceId);
        // Without a context, no SDK ad is created and the failure is reported as a request
        // failure.
        Context context = mContext;
        if (context == null) {
            AMPSErrorCode.ChannelErrorEnum channelError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
            onAdFailed(channelError.getErrorCode(), channelError.getErrorMsg());
            return;
        }
        mRewardVideoAd = new RewardVideoAd(context, mSpaceId, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {

                // Only checks that the field is set; it can be read as null after this point only
                // if it was cleared elsewhere.
                boolean isReady = mRewardVideoAd != null;
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdSuccess isReady:" + isReady);
                if (!isReady) {
                    AMPSErrorCode.ChannelErrorEnum channelError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                    OPPORewardVideoAdapter.this.onAdFailed(channelError.getErrorCode(), channelError.getErrorMsg());
                    return;
                }
                // eCPM stays 0 if getECPM throws.
                int ecpm = 0;
                try {
                    if (mRewardVideoAd != null) {
                        ecpm = mRewardVideoAd.getECPM();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // Bidding reports the price via onC2SBiddingSuccess; otherwise load is reported
                // directly.
                if (isBidding) {
                    onC2SBiddingSuccess(ecpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onLandingPageClose() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onLandingPageClose");
            }

            @Override
            public void onLandingPageOpen() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onLandingPageOpen");
            }

            @Override
            public void onReward(Object... args) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onReward");
                OPPORewardVideoAdapter.this.onRewardArrived(true, 0, null);
            }

            @Override
            public void onVideoPlayClose(long playTime) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onVideoPlayClose");
                OPPORewardVideoAdapter.this.onAdDismiss();
            }

            @Override
            public void onVideoPlayComplete() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onVideoPlayComplete");
                OPPORewardVideoAdapter.this.onVideoComplete();
            }

            @Override
            public void onVideoPlayError(String p0) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onVideoPlayError");
                OPPORewardVideoAdapter.this.onVideoError();
            }

            @Override
            public void onAdFailed(String p0) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdFailed message:" + p0);
                OPPORewardVideoAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), p0);
            }

            @Override
            public void onAdFailed(int p0, String p1) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdFailed message:" + p1);
                OPPORewardVideoAdapter.this.onAdFailed(String.valueOf(p0), p1);
            }

            @Override
            public void onAdClick(long p0) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdClick");
                OPPORewardVideoAdapter.this.onAdClicked();
            }

            @Override
            public void onVideoPlayStart() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onVideoPlayComplete");
                OPPORewardVideoAdapter.this.onAdShow();
            }
        });
        mRewardVideoAd.loadAd();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSRewardVideoAdAdapterListener rewardVideoAdAdapterListener) {
        super.loadNetworkAd(context, adapterModel, rewardVideoAdAdapterListener);
        if (!isBidding || mRewardVideoAd == null) {
            initSDK(mInitAdapterConfig, mTimeout);
            return;
        }
        onAdLoad();
    }

    @Override
    public void showAd(Activity activity) {
        if (mRewardVideoAd == null || activity == null || !mRewardVideoAd.isReady()) {
            AMPSErrorCode.ChannelErrorEnum channelError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
            onAdShowFailed(channelError.getErrorCode(), channelError.getErrorMsg());
            return;
        }
        mRewardVideoAd.showAd();
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }
}
