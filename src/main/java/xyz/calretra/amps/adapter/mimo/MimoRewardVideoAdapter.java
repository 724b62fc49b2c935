/*
 * Adapts the Mimo rewarded video ad to the AMPS reward flow. startBid and loadNetworkAd both reach
 * BannerAdLoader.initAdapter through initSDK. loadAd requests a RewardVideoAd and turns a
 * successful load into a bid price or a load result. showAd plays the ad in an Activity and maps
 * the SDK playback events onto AMPS show, click, dismiss, reward, completion and show-failure
 * callbacks; start, pause, skip, picture-end and request-success are only logged. The one
 * mRewardVideoAd field is shared by loading, showing, the notices and isValid until destroy clears
 * it.
 */
package xyz.calretra.amps.adapter.mimo;

import android.app.Activity;
import android.content.Context;

import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.base.BaseAd;

import java.util.Map;

import mimosupport.BannerAdLoader;

import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.adapter.mimo.inter.MimoBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MimoRewardVideoAdapter extends AMPSRewardAdapter implements MimoBaseAdapter {

    /**
     * Set by loadAd and cleared only by destroy; showAd, isValid and the bidding shortcut all
     * depend on it being non-null.
     */
    private RewardVideoAd mRewardVideoAd;

    @Override
    public void destroy() {
        super.destroy();
        // Nulling the field after release makes isValid false and makes showAd report a failure
        // instead of using a destroyed ad.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig adapterConfig) {
        BannerAdLoader.initAdapter(this, adapterConfig);
    }

    @Override
    public boolean isValid() {
        return mRewardVideoAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "MIMOSDK start loadRewardVideoAd  spaceId:" + mSpaceId);
        mRewardVideoAd = new RewardVideoAd();

        // Only the space id goes into the request; no size is set for this format.
        ADParams params = new ADParams.Builder().setUpId(mSpaceId).build();
        mRewardVideoAd.loadAd(params, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                AMPSLogUtil.d("amps_log_tag", "MIMOSDK loadRewardVideoAd onAdLoadSuccess");
                // ecpm stays 0 whenever the ad, the extra-info map or a usable price is missing.
                int ecpm = 0;
                if (mRewardVideoAd == null) {
                    ecpm = 0;
                } else {
                    try {
                        Map map = mRewardVideoAd.getMediaExtraInfo();
                        if (map == null || map.isEmpty()) {
                            // 没有获取到价格
                            ecpm = 0;
                        } else {
                            // The cast accepts only a Long; any other type, or null, throws and is
                            // caught as 0. For example, 800 gives 800, while 2,147,483,648 is one
                            // above Integer.MAX_VALUE and gives 0.
                            long price = (long) map.get("price");
                            if (price < Integer.MIN_VALUE || price > Integer.MAX_VALUE) {
                                ecpm = 0;
                            } else {
                                ecpm = (int) price;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ecpm = 0;
                    }

                }

                if (isBidding) {
                    onC2SBiddingSuccess(ecpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onAdRequestSuccess() {
                // Request success is only logged; the AMPS load or bid result waits for
                // onAdLoadSuccess.
                AMPSLogUtil.d("amps_log_tag", "MIMOSDK loadRewardVideoAd onAdRequestSuccess");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                AMPSLogUtil.d("amps_log_tag", "MIMOSDK loadRewardVideoAd onAdLoadFailed errorCode:" + errorCode + " errorMsg:" + errorMessage);
                // The SDK's int error code is turned into text for onAdFailed, so -1 becomes "-1".
                onAdFailed(String.valueOf(errorCode), errorMessage);
            }
        });

    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSRewardVideoAdAdapterListener listener) {
        super.loadNetworkAd(context, adapterModel, listener);

        // 如果是预加载，并且已经加载成功了，不需要加载了，直接返回成功
        if (isBidding && mRewardVideoAd != null) {
            onAdLoad();
            return;
        }

        initSDK(mInitAdapterConfig);
    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // Both notices pass the held ad to BannerAdLoader, which gets null if no ad was loaded or
        // it has been destroyed.
        sendLossNoticeDefault(ampsBidResult, mRewardVideoAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult ampsBidResult, BaseAd baseAd) {
        BannerAdLoader.sendLoss(this, ampsBidResult, baseAd);
    }

    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        sendWinNoticeDefault(ampsBidResult, mRewardVideoAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult ampsBidResult, BaseAd baseAd) {
        BannerAdLoader.sendWin(this, ampsBidResult, baseAd);
    }

    @Override
    public void showAd(Activity activity) {
        // Showing needs both an Activity and a loaded ad; if either is null,
        // CHANNEL_ERROR_AD_CONTAINER_NULL is reported and the SDK is never called.
        if (activity != null && mRewardVideoAd != null) {
            mRewardVideoAd.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
                @Override
                public void onVideoStart() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onVideoPause");
                }

                @Override
                public void onAdDismissed() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onAdDismissed");
                    onAdDismiss();
                }

                @Override
                public void onAdPresent() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onAdPresent");
                    onAdShow();
                }

                @Override
                public void onAdClick() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onAdClick");
                    onAdClicked();
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onAdFailed: " + errorMsg);
                    // The SDK gives only a message here, so it is reported under the fixed code
                    // "ad_show_failed".
                    onAdShowFailed("ad_show_failed", errorMsg);
                }

                @Override
                public void onPicAdEnd() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onPicAdEnd");
                }

                @Override
                public void onReward() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onReward");
                    // The reward is reported as granted, with amount 0 and no extra data, because
                    // this SDK callback carries no reward details.
                    onRewardArrived(true, 0, null);
                }

                @Override
                public void onVideoComplete() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onVideoComplete");
                    // The qualified call is needed: inside this listener, a plain
                    // onVideoComplete() would resolve to this very method and call itself forever.
                    MimoRewardVideoAdapter.this.onVideoComplete();
                }

                @Override
                public void onVideoSkip() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showRewardVideoAd onVideoSkip");
                }
            });
        } else {
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
            onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        // Bidding enters through initSDK, just as loadNetworkAd does; the price comes back later
        // from onAdLoadSuccess.
        initSDK(mInitAdapterConfig);
    }
}
