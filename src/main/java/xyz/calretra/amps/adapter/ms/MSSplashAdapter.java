/*
 * Adapts the MeiShu splash SDK to the AMPS splash adapter contract, following the same flow as the
 * reward video adapter in this package. loadNetworkAd and startBid both go through initSDK; loadAd
 * builds a single-ad slot sized by expressViewWidth and expressViewHeight and starts a
 * SplashAdLoader with mTimeout. onAdReady stores the ad in splashAd, reports a bid price or a
 * load, and attaches interaction listeners that drive the click, dismiss and show callbacks.
 * splashAd is read by isValid, showAd and the bid notices, and destroy clears it with the loader.
 */
package xyz.calretra.amps.adapter.ms;

import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.s2s.ISBidding;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;

import adapterbase.BannerAdLoader;

import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.adapter.ms.inter.MSBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MSSplashAdapter extends AMPSSplashAdapter implements MSBaseAdapter {

    /**
     * Non-null only after loadAd has run and before destroy; in bidding mode loadNetworkAd reads
     * it as proof a request was already sent.
     */
    private SplashAdLoader mSplashAdLoader;
    /**
     * Assigned in onAdReady from any non-null ad; isValid and showAd depend on it.
     */
    private ISplashAd splashAd;

    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSSplashAdAdapterListener interstitialAdListener) {
        super.loadNetworkAd(context, adapterModel, interstitialAdListener);
        // An existing loader while bidding means loadAd already ran, so onAdLoad is reported
        // directly; otherwise the init path starts a fresh request.
        if (isBidding) {
            // 竞价回调
            if (mSplashAdLoader != null) {
                // 成功回调
                onAdLoad();
                return;
            }
        }
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void showAd(ViewGroup container) {
        // The ad needs a container to render into; a null ad or container is reported as the
        // container-null show failure.
        if (splashAd != null && container != null) {
            splashAd.showAd(container);
        } else {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
        }
    }

    @Override
    public void destroy() {
        // Clearing both fields makes isValid false and ends the bidding shortcut; super.destroy()
        // runs even if the loader's destroy throws.
        try {
            if (null != mSplashAdLoader) {
                mSplashAdLoader.destroy();
            }
            mSplashAdLoader = null;
            splashAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        // Shared by loadNetworkAd and startBid, passing this adapter, its init config and the
        // timeout to BannerAdLoader.a.
        BannerAdLoader.a(this, initAdapterConfig, timeout);
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "MeiShu start loadSplashAdLoader spaceId:" + mSpaceId);

        // One ad is fetched, sized to the express view dimensions, with the skip button left
        // visible.
        MsAdSlot msSplashAdSlot = new MsAdSlot.Builder()
                .setPid(mSpaceId)
                .setFetchCount(1)
                .setWidth(expressViewWidth)
                .setHeight(expressViewHeight)
                .setIsHideSkipBtn(false)
                .build();

        // mTimeout is given to the loader itself as well as to initSDK.
        mSplashAdLoader = new SplashAdLoader(mContext, msSplashAdSlot, new SplashAdEventListener() {
            // Present, tick, time-over and skip only forward to the interface's default methods,
            // so none of them reaches the adapter callbacks; dismissal comes from onAdClosed
            // alone.
            @Override
            public void onAdPresent(ISplashAd iSplashAd) {
                SplashAdEventListener.super.onAdPresent(iSplashAd);
            }

            @Override
            public void onAdReady(ISplashAd iSplashAd) {

                // A null ad or missing getData() is reported as CHANNEL_ERROR_REQUEST_FAIL, though
                // splashAd is already assigned from any non-null ad before the data check.
                if (iSplashAd != null) {
                    splashAd = iSplashAd;
                    ResultBean resultBean = splashAd.getData();
                    boolean isReady = resultBean != null;
                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdCacheSuccess isReady:" + isReady);
                    if (isReady) {
                        int ecpm = 0;
                        if (resultBean != null) {
                            // An eCPM of 120 gives ecpm 120; any throwable while reading or
                            // converting it leaves ecpm at 0.
                            try {
                                ecpm = Integer.valueOf(resultBean.getEcpm());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        // Bidding reports the price instead of a load; the load report then comes
                        // from the shortcut in loadNetworkAd.
                        if (isBidding) {
                            onC2SBiddingSuccess(ecpm);
                        } else {
                            onAdLoad();
                        }

                        // Listeners are attached after the result is reported; an exception here
                        // is only printed.
                        try {
                            splashAd.setInteractionListener(new InteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClicked");
                                    MSSplashAdapter.this.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdClosed");
                                    onAdDismiss();
                                }

                                @Override
                                public void onAdExposure() {
                                    AMPSLogUtil.d("amps_log_tag", "MeiShu onAdExposure");
                                    onAdShow();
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

            @Override
            public void onAdTick(long l) {
                SplashAdEventListener.super.onAdTick(l);
            }

            @Override
            public void onAdTimeOver(ISplashAd iSplashAd) {
                SplashAdEventListener.super.onAdTimeOver(iSplashAd);
            }

            @Override
            public void onAdSkip(ISplashAd iSplashAd) {
                SplashAdEventListener.super.onAdSkip(iSplashAd);
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                // msg stays empty without error info, and a null message becomes "null" through
                // String.valueOf.
                String msg = "";
                if (adErrorInfo != null) {
                    msg = adErrorInfo.getMessage();
                }
                AMPSLogUtil.d("amps_log_tag", "MeiShu onAdError message:" + msg);
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), String.valueOf(msg));
            }
        }, mTimeout);

        mSplashAdLoader.loadAd();
    }

    // 美数竞价SDK {
    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        // Bidding starts through the same initSDK entry; the price is reported from onAdReady.
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void sendLossNotice(AMPSBidResult loseBidResult) {
        // splashAd is passed as the ISBidding and is null before any ad is readied or after
        // destroy.
        sendLossNoticeDefault(loseBidResult, splashAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult loseBidResult, ISBidding isBidding) {
        // Loss goes to BannerAdLoader.b and win to BannerAdLoader.c, each with this adapter, the
        // bid result and the ad.
        BannerAdLoader.b(this, loseBidResult, isBidding);
    }

    @Override
    public void sendWinNotice(AMPSBidResult winBidResult) {
        sendWinNoticeDefault(winBidResult, splashAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult winBidResult, ISBidding isBidding) {
        BannerAdLoader.c(this, winBidResult, isBidding);
    }
    // } 美数竞价SDK
}
