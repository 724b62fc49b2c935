/*
 * Fits the SDK's table-screen express ad into the AMPS interstitial adapter lifecycle.
 * loadNetworkAd and startBid both run the superclass setup and then hand initialization to
 * BannerAdLoader.initSdk. loadAd requests ads for mSpaceId and keeps the first result in
 * mInterstitialAd. In bidding mode a loaded ad is reported as a bid price, and a later
 * loadNetworkAd reuses that ad instead of requesting again. showAd connects the SDK's interaction
 * callbacks to the AMPS events before displaying, and the win and loss notices pass the held ad to
 * BannerAdLoader.
 */
package xyz.calretra.amps.adapter.yk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.api.listener.ISplashInteractionListener;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.common.BaseExpressAd;
import com.ixvovo.openadsdk.template.rendering.table.TableScreenExpressAd;

import java.util.List;

import loader.BannerAdLoader;

import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.adapter.yk.inter.YKBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class YKInterstitialAdapter extends AMPSInterstitialAdapter implements YKBaseAdapter {

    /**
     * The loaded ad. When it is non-null, isValid is true and a bidding loadNetworkAd reuses it.
     * It is assigned only in onAdLoaded, and nothing in this class clears it.
     */
    public TableScreenExpressAd mInterstitialAd;

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSInterstitialAdAdapterListener ampsInterstitialAdAdapterListener) {
        super.loadNetworkAd(context, adapterModel, ampsInterstitialAdAdapterListener);
        // In bidding mode the ad fetched during the bid is already held, so the load is reported
        // at once with no second request. Otherwise, or if the bid fetched nothing, initialization
        // starts the normal path.
        if (isBidding && mInterstitialAd != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig);
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        // Bidding also starts with initialization; the ad it fetches is kept for the later
        // loadNetworkAd.
        initSDK(mInitAdapterConfig);
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "YOUKUSDK start loadInterstitialAd " + " spaceId:" + mSpaceId);
        // A new loader is created on each call from the inherited context, and the slot carries
        // only the space id.
        IAdLoader adLoader = FanTiAdSdk.getAdManager().createAdLoader(mContext);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.slotId(mSpaceId);
        adLoader.loadTableScreenAd(builder.build(), new IAdLoader.OnTemplateAdLoadListener<TableScreenExpressAd>() {
            @Override
            public void onAdLoaded(List<TableScreenExpressAd> list) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK loadSplashAd onAdLoaded");
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is used; any later entries are dropped.
                    mInterstitialAd = list.get(0);
                    double price = 0d;
                    // Reading the price is guarded: any Throwable leaves the price at 0, so the
                    // bid still reports instead of the callback breaking.
                    try {
                        if (mInterstitialAd != null) {
                            price = mInterstitialAd.getPrice();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    if (isBidding) {
                        // The int cast truncates toward zero, so a price of 12.9 is bid as 12.
                        onC2SBiddingSuccess((int) price);
                    } else {
                        onAdLoad();
                    }
                } else {
                    // A null or empty list counts as a failure with the ad-is-null code.
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                }
            }

            @Override
            public void onAdLoadErr(int i, String s) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdFailed ");

                // The SDK's numeric error code is passed on as a string.
                onAdFailed(String.valueOf(i), s);
            }
        });
    }

    @Override
    public boolean isValid() {
        return mInterstitialAd != null;
    }

    @Override
    public void showAd(Activity activity) {
        // A missing activity and an ad that was never loaded both report the container-null code.
        // The activity is only null-checked, since showAdView takes no argument.
        if (activity == null || mInterstitialAd == null){
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }
        // The listener is set before showAdView so that callbacks raised by the show are
        // forwarded. Render success, shake and finish are only logged; a render failure becomes a
        // show failure and a close becomes the dismiss event.
        mInterstitialAd.setInteractionListener(new ISplashInteractionListener() {
            @Override
            public void onAdClicked(View view) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdClick");
                YKInterstitialAdapter.this.onAdClicked();
            }

            @Override
            public void onAdRenderSuccess(View view) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdRenderSuccess");
            }

            @Override
            public void onAdRenderFail(AdError adError) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdRenderFail");
                onAdShowFailed(String.valueOf(adError.getErrorCode()), adError.getErrorMessage());
            }

            @Override
            public void onAdShow(View view) {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdShow");
                YKInterstitialAdapter.this.onAdShow();
            }

            @Override
            public void onAdShake() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdShake");
            }

            @Override
            public void onAdClosed() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdClosed");
                onAdDismiss();
            }

            @Override
            public void onAdFinished() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdFinished");
            }
        });
        mInterstitialAd.showAdView();
    }


    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        // Passes the held ad, which is null if nothing loaded, to the shared win handler together
        // with this adapter.
        this.sendWinNoticeDefault(ampsBidResult, this.mInterstitialAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult ampsBidResult, BaseExpressAd channelAd) {
        BannerAdLoader.sendWin(this, ampsBidResult, channelAd);
    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // Like the win notice, the held ad goes to the shared loss handler along with this
        // adapter.
        this.sendLossNoticeDefault(ampsBidResult, this.mInterstitialAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult ampsBidResult, BaseExpressAd channelAd) {
        BannerAdLoader.sendLoss(this, ampsBidResult, channelAd);
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig ampsInitAdapterConfig) {
        // Initialization is delegated with this adapter as the first argument, the same way as the
        // win and loss handlers.
        BannerAdLoader.initSdk(this, ampsInitAdapterConfig);
    }
}
