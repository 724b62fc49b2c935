/*
 * Adapts the Mimo splash ad to the AMPS splash flow. startBid and loadNetworkAd reach
 * BannerAdLoader.initAdapter through initSDK. loadAd requests a SplashAd for mSpaceId and reports
 * a bid price or a plain load. showAd renders the ad into a caller's ViewGroup and forwards show,
 * click, dismiss and render failure to the AMPS callbacks. The one mSplashAd field links loading,
 * showing, the win and loss notices and isValid until destroy releases it.
 */
package xyz.calretra.amps.adapter.mimo;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.base.BaseAd;

import java.util.Map;

import mimosupport.BannerAdLoader;

import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.adapter.mimo.inter.MimoBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MimoSplashAdapter extends AMPSSplashAdapter implements MimoBaseAdapter {

    /**
     * Set by loadAd and cleared only by destroy; a non-null value lets a bidding loadNetworkAd
     * report success at once.
     */
    private SplashAd mSplashAd;

    public MimoSplashAdapter() {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the field after release stops showAd and the bidding shortcut from reusing a
        // destroyed ad.
        if (mSplashAd != null) mSplashAd.destroy();
        mSplashAd = null;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig adapterConfig) {
        BannerAdLoader.initAdapter(this, adapterConfig);
    }

    @Override
    public boolean isValid() {

        return mSplashAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "MIMOSDK start loadSplashAd  spaceId:" + mSpaceId);

        mSplashAd = new SplashAd();
        // The request carries only the space id.
        ADParams params = new ADParams.Builder().setUpId(mSpaceId).build();
        mSplashAd.loadAd(params, new SplashAd.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                AMPSLogUtil.d("amps_log_tag", "MIMOSDK loadSplashAd onAdLoaded");
                // The price is a Long, as the other Mimo adapters read it. Another type throws
                // ClassCastException, and a null value throws on unboxing. Catching Throwable
                // turns both into 0.
                int ecpm = 0;
                try {
                    if (mSplashAd != null) {
                        Map map = mSplashAd.getMediaExtraInfo();
                        if (map != null && !map.isEmpty()) {
                            ecpm = (int) (long) map.get("price");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ecpm = 0;
                }

                // A bid reports the price through onC2SBiddingSuccess; a normal load only signals
                // that the ad is ready.
                if (isBidding) {
                    onC2SBiddingSuccess(ecpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onAdRequestSuccess() {
                // Request success is only logged; the AMPS result waits for onAdLoaded.
                AMPSLogUtil.d("amps_log_tag", "MIMOSDK loadSplashAd onAdRequestSuccess");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                AMPSLogUtil.d("amps_log_tag", "MIMOSDK loadSplashAd onAdLoadFailed errorCode:" + errorCode + " ,errorMsg:" + errorMessage);
                // The int error code is passed on as text, for example -1 as "-1".
                onAdFailed(String.valueOf(errorCode), errorMessage);
            }
        });
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSSplashAdAdapterListener listener) {
        super.loadNetworkAd(context, adapterModel, listener);
        // 如果是预加载，并且已经加载成功了，不需要加载了，直接返回成功
        if (isBidding && mSplashAd != null) {
            onAdLoad();
            return;
        }
        initSDK(mInitAdapterConfig);

    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // Both notices hand the held splash ad to BannerAdLoader, which gets null before any load
        // or after destroy.
        sendLossNoticeDefault(ampsBidResult, mSplashAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult ampsBidResult, BaseAd baseAd) {
        BannerAdLoader.sendLoss(this, ampsBidResult, baseAd);
    }

    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        sendWinNoticeDefault(ampsBidResult, mSplashAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult ampsBidResult, BaseAd baseAd) {
        BannerAdLoader.sendWin(this, ampsBidResult, baseAd);
    }

    @Override
    public void showAd(ViewGroup container) {
        // A null container or a missing ad reports CHANNEL_ERROR_AD_CONTAINER_NULL without
        // touching the SDK.
        if (container != null && mSplashAd != null) {
            // The container is emptied first so that no earlier views stay under the splash when
            // the SDK draws into it.
            container.removeAllViews();

            mSplashAd.showAd(container, new SplashAd.SplashAdInteractionListener() {
                @Override
                public void onAdShow() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showSplashAd onAdShow");

                    // The qualified call is required: a bare onAdShow() here would resolve to this
                    // listener method and call itself forever.
                    MimoSplashAdapter.this.onAdShow();
                }

                @Override
                public void onAdClick() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showSplashAd onAdClick");

                    onAdClicked();
                }

                @Override
                public void onAdDismissed() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showSplashAd onAdDismissed");
                    onAdDismiss();
                }

                @Override
                public void onAdRenderFailed() {

                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK showSplashAd onAdRenderFailed");
                    // The SDK gives no code or message for a render failure, so the fixed
                    // CHANNEL_ERROR_AD_RENDER_FAIL code and message are reported instead.
                    AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL;
                    onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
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
        // Bidding shares the initSDK entry point with loadNetworkAd; the price comes back later
        // from onAdLoaded.
        initSDK(mInitAdapterConfig);
    }
}
