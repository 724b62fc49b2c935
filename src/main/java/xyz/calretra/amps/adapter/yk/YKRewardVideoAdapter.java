/*
 * Fits the SDK's reward express ad into the AMPS reward video adapter lifecycle, with a reward
 * callback and cleanup added. loadNetworkAd and startBid both run the superclass setup and then
 * delegate initialization to BannerAdLoader.initSdk. loadAd requests ads for mSpaceId and keeps
 * the first one in mRewardVideoAd. That field is the shared state: isValid, showAd, the bid
 * notices and a bidding loadNetworkAd all read it, and destroy releases and clears it. When the ad
 * is shown, the SDK's callbacks become AMPS click, show, dismiss, failure and reward events.
 */
package xyz.calretra.amps.adapter.yk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.common.BaseExpressAd;
import com.ixvovo.openadsdk.template.rendering.reward.IRewardInteractionListener;
import com.ixvovo.openadsdk.template.rendering.reward.RewardExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loader.BannerAdLoader;

import xyz.calretra.amps.ad.reward.adapter.AMPSRewardAdapter;
import xyz.calretra.amps.ad.reward.adapter.AMPSRewardVideoAdAdapterListener;
import xyz.calretra.amps.adapter.yk.inter.YKBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * 激励视频广告adapter
 */
public class YKRewardVideoAdapter extends AMPSRewardAdapter implements YKBaseAdapter {

    /**
     * Held from onAdLoaded until destroy. Null means there is no ad to show, and isValid then
     * returns false.
     */
    private RewardExpressAd mRewardVideoAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSRewardVideoAdAdapterListener nsPlatformRewardListener) {
        super.loadNetworkAd(context, adapterModel, nsPlatformRewardListener);
        // A bid that already fetched an ad is reported as loaded right away. With no ad held, the
        // request goes through initialization again.
        if (isBidding && mRewardVideoAd != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig);
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        // Bidding also starts with initialization; the ad it fetches is kept so the later
        // loadNetworkAd can reuse it.
        initSDK(mInitAdapterConfig);
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig ampsInitAdapterConfig) {
        BannerAdLoader.initSdk(this,ampsInitAdapterConfig);
    }

    @Override
    public void destroy() {
        // The superclass teardown runs first. The ad is then released and the field cleared, so
        // isValid turns false and a later showAd reports a failure.
        super.destroy();
        // Any Exception from releasing the ad is printed and not rethrown. The null assignment is
        // inside the try, so it is skipped if the ad's destroy throws.
        try {
            if(mRewardVideoAd != null){
                mRewardVideoAd.destroy();
            }
            mRewardVideoAd = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "YOUKUSDK start loadRewardVideoAd " + " spaceId:" + mSpaceId);
        // A new loader is created on each call from the inherited context, and the slot carries
        // only the space id.
        IAdLoader adLoader = FanTiAdSdk.getAdManager().createAdLoader(mContext);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.slotId(mSpaceId);
        adLoader.loadRewardAd(builder.build(), new IAdLoader.OnTemplateAdLoadListener<RewardExpressAd>() {
            @Override
            public void onAdLoaded(List<RewardExpressAd> list) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK loadRewardVideoAd onAdLoaded");
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is kept.
                    mRewardVideoAd = list.get(0);
                    double price = 0d;
                    // A Throwable from getPrice leaves the price at 0 rather than breaking the
                    // load callback.
                    try {
                        if (mRewardVideoAd != null) {
                            price = mRewardVideoAd.getPrice();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (isBidding) {
                        // The int cast truncates, so a price of 8.75 is bid as 8.
                        onC2SBiddingSuccess((int) price);
                    } else {
                        onAdLoad();
                    }
                } else {
                    // A null or empty list is reported as a load failure with the ad-is-null code.
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                }
            }

            @Override
            public void onAdLoadErr(int i, String s) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdFailed ");

                // The SDK's int error code is forwarded as a string.
                onAdFailed(String.valueOf(i), s);
            }
        });
    }

    @Override
    public boolean isValid() {
        return mRewardVideoAd != null;
    }

    @Override
    public void showAd(Activity activity) {
        // Without an activity or a loaded ad, the container-null show failure is reported and
        // nothing is displayed.
        if (activity == null || mRewardVideoAd == null){
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }
        // Callbacks are attached before showRewardAdView so that events raised by the show reach
        // the AMPS listener. Render success and shake are only logged.
        mRewardVideoAd.setInteractionListener(new IRewardInteractionListener() {
            @Override
            public void onAdClicked(View view) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK showRewardVideoAd onAdClick");
                YKRewardVideoAdapter.this.onAdClicked();
            }

            @Override
            public void onAdRenderSuccess(View view) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK showRewardVideoAd onAdRenderSuccess");
            }

            @Override
            public void onAdRenderFail(AdError adError) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK showRewardVideoAd failed");
                // A render failure is reported as a show failure, with the SDK's code passed on as
                // a string.
                onAdShowFailed(String.valueOf(adError.getErrorCode()), adError.getErrorMessage());
            }

            @Override
            public void onAdShow(View view) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK showRewardVideoAd onAdShow");
                YKRewardVideoAdapter.this.onAdShow();
            }

            @Override
            public void onAdShake() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK showRewardVideoAd onAdShake");
            }

            @Override
            public void onAdClosed() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK showRewardVideoAd onAdDismissed");
                // Closing the ad is the only event that produces the dismiss.
                onAdDismiss();
            }

            @Override
            public void onAdFinished() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK showRewardVideoAd onAdFinished");
                // Finishing the video is only logged; the dismiss is reported when the ad is closed.
            }

            @Override
            public void onRewardArrived(boolean b, int i, Map<String, String> map) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK showRewardVideoAd onReward");
                // The SDK's string map is copied into a HashMap of Objects, the type the AMPS
                // reward callback takes. The boolean and int arguments pass through unchanged.
                HashMap<String,Object> args = new HashMap<>();
                args.putAll(map);
                YKRewardVideoAdapter.this.onRewardArrived(b,i,args);
            }
        });

        mRewardVideoAd.showRewardAdView();
    }


    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        // The held ad, which is null if nothing loaded or after destroy, goes to the shared win
        // handler together with this adapter.
        this.sendWinNoticeDefault(ampsBidResult, this.mRewardVideoAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult ampsBidResult, BaseExpressAd channelAd) {
        BannerAdLoader.sendWin(this, ampsBidResult, channelAd);
    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // The loss notice hands the same held ad, possibly null, to the shared loss handler.
        this.sendLossNoticeDefault(ampsBidResult, this.mRewardVideoAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult ampsBidResult, BaseExpressAd channelAd) {
        BannerAdLoader.sendLoss(this, ampsBidResult, channelAd);
    }
}
