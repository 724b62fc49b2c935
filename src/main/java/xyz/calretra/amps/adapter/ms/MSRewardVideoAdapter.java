/*
 * Adapts the MeiShu reward video SDK to the AMPS reward adapter contract. Both loadNetworkAd and
 * startBid go through initSDK, and loadAd builds a slot from mSpaceId and the volume flag, creates
 * mRewardVideoLoader and requests an ad. The SDK's onAdReady stores the ad in rewardVideoAd, which
 * isValid, showAd and the win and loss notices all read. It then reports either a bid price or a
 * plain load and wires the ad's interaction and media events to the base adapter callbacks.
 * destroy releases the loader and clears both fields.
 */
package xyz.calretra.amps.adapter.ms;

import android.app.Activity;
import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardAdEventListener;
import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.s2s.ISBidding;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.Map;

import adapterbase.BannerAdLoader;

import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MSRewardVideoAdapter extends AMPSRewardAdapter implements MSBaseAdapter {

    /**
     * Non-null only after loadAd has run and before destroy; loadNetworkAd treats it in bidding
     * mode as proof that a request was already sent.
     */
    private RewardVideoLoader mRewardVideoLoader;
    /**
     * Set in onAdReady from any non-null ad the SDK hands over; it decides isValid and whether
     * showAd can play.
     */
    private RewardVideoAd rewardVideoAd;

    @Override
    public boolean isValid() {
        return rewardVideoAd != null;
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSRewardVideoAdAdapterListener interstitialAdListener) {
        super.loadNetworkAd(context, adapterModel, interstitialAdListener);
        // In bidding mode an existing loader means loadAd already ran, so the load is reported at
        // once instead of requesting again; without a loader, or outside bidding, the normal init
        // path runs.
        if (isBidding) {
            // 竞价回调
            if (mRewardVideoLoader != null) {
                // 成功回调
                onAdLoad();
                return;
            }
        }
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void showAd(Activity activity) {
        // Both the readied ad and an activity are required; a missing one is reported as the
        // container-null show failure rather than thrown.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.showAd(activity);
        } else {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
        }
    }

    @Override
    public void destroy() {
        // Clearing both fields makes isValid false and stops the bidding shortcut in
        // loadNetworkAd; super.destroy() sits after the try so it runs even when the loader's
        // destroy throws.
        try {
            if (null != mRewardVideoLoader) {
                mRewardVideoLoader.destroy();
            }
            mRewardVideoLoader = null;
            rewardVideoAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        // Both loadNetworkAd and startBid arrive here, handing this adapter, its init config and
        // the timeout to BannerAdLoader.a.
        BannerAdLoader.a(this, initAdapterConfig, timeout);
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "MeiShu start loadRewardVideoLoader spaceId:" + mSpaceId);

        // setVideoMute takes the inverse of isVolumeOn, so volume on means the video plays
        // unmuted.
        MsAdSlot msRewardVideoAdSlot = new MsAdSlot.Builder()
                .setPid(mSpaceId)
                .setVideoMute(!isVolumeOn)
                .build();

        // The new loader replaces any earlier one in the field; results come back only through
        // this listener, not from loadAd().
        mRewardVideoLoader = new RewardVideoLoader(mContext, msRewardVideoAdSlot, new RewardAdEventListener() {
            @Override
            public void onAdReady(RewardVideoAd rewardVideoAd) {

                // A null ad, or one whose getData() is null, is reported as
                // CHANNEL_ERROR_REQUEST_FAIL; the field is assigned from any non-null ad before
                // the data check, so isValid is already true when that failure is reported.
                if (rewardVideoAd != null) {
                    MSRewardVideoAdapter.this.rewardVideoAd = rewardVideoAd;
                    ResultBean resultBean = MSRewardVideoAdapter.this.rewardVideoAd.getData();
                    boolean isReady = resultBean != null;
                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdReady isReady:" + isReady);
                    if (isReady) {
                        int ecpm = 0;
                        if (resultBean != null) {
                            // For example an eCPM of 350 becomes ecpm 350; if reading or
                            // converting it throws, the throwable is only printed and ecpm stays
                            // 0.
                            try {
                                ecpm = Integer.valueOf(resultBean.getEcpm());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        // Bidding reports the price through onC2SBiddingSuccess instead of
                        // onAdLoad; the load itself is then reported by the shortcut in
                        // loadNetworkAd.
                        if (isBidding) {
                            onC2SBiddingSuccess(ecpm);
                        } else {
                            onAdLoad();
                        }

                        // Listeners are attached only after the result is reported, and an
                        // exception while attaching them is only printed, so it never turns the
                        // load into a failure.
                        try {
                            rewardVideoAd.setInteractionListener(new InteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClick");
                                    MSRewardVideoAdapter.this.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClose");
                                    // Closing here and skipping in the media listener both end in
                                    // onAdDismiss.
                                    onAdDismiss();
                                }

                                @Override
                                public void onAdExposure() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdExposure");
                                    onAdShow();
                                }
                            });
                            rewardVideoAd.setMediaListener(new RewardAdMediaListener() {
                                @Override
                                public void onSkippedVideo() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onSkippedVideo");
                                    onAdDismiss();
                                }

                                @Override
                                public void onVideoCompleted() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoCompleted");
                                    onVideoComplete();
                                }

                                @Override
                                public void onVideoError() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoError");
                                    MSRewardVideoAdapter.this.onVideoError();
                                }

                                // Pause, resume and start are only logged; no base callback
                                // follows them.
                                @Override
                                public void onVideoPause() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoPause");
                                }

                                @Override
                                public void onVideoResume() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoResume");
                                }

                                @Override
                                public void onVideoStart() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onVideoStart");
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                        onAdFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                    }

                } else {
                    AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                    onAdFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                }
            }

            // Caching is not reported; readiness in onAdReady alone counts as loaded.
            @Override
            public void onVideoCached(RewardVideoAd rewardVideoAd) {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                AMPSLogUtil.d("amps_log_tag", "MeiShu onReward");
                // Each reward event reports arrival as true with 0 and passes the SDK's map
                // through.
                onRewardArrived(true, 0, map);
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                // msg stays empty when no error info arrives; a null from getMessage() still
                // becomes the text "null" through String.valueOf.
                String msg = "";
                if (adErrorInfo != null) {
                    msg = adErrorInfo.getMessage();
                }
                AMPSLogUtil.d("amps_log_tag", "MeiShu onAdError message:" + msg);
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), String.valueOf(msg));
            }
        });

        mRewardVideoLoader.loadAd();
    }

    // 美数竞价SDK {
    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        // Bidding uses the same initSDK entry as a normal load; the price arrives later through
        // onC2SBiddingSuccess in onAdReady.
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void sendLossNotice(AMPSBidResult loseBidResult) {
        // rewardVideoAd serves as the ISBidding for the notice; it is null when no ad was readied
        // or after destroy.
        sendLossNoticeDefault(loseBidResult, rewardVideoAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult loseBidResult, ISBidding isBidding) {
        // Loss and win notices differ only in the BannerAdLoader method they call, b here and c
        // below, each given this adapter, the bid result and the ad.
        BannerAdLoader.b(this, loseBidResult, isBidding);
    }

    @Override
    public void sendWinNotice(AMPSBidResult winBidResult) {
        sendWinNoticeDefault(winBidResult, rewardVideoAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult winBidResult, ISBidding isBidding) {
        BannerAdLoader.c(this, winBidResult, isBidding);
    }
    // } 美数竞价SDK
}
