/*
 * Wraps the network SDK's splash ad for the mediation framework. It loads the ad, forwards load,
 * show, click, dismiss and failure events to the base adapter callbacks, and passes on bid
 * results. Both loadNetworkAd and startBid reach initSDK, which initializes the shared
 * FLInitMediation singleton and then builds a fresh SplashAd held in mSplashAd. In bidding mode a
 * successful load reports a price through onC2SBiddingSuccess instead of onAdLoad, and a later
 * loadNetworkAd reuses that loaded ad. showAd and the win and loss notices need mSplashAd to be
 * non-null, and destroy clears it.
 */
package xyz.calretra.amps.adapter.fl;

import android.content.Context;
import android.view.ViewGroup;

import com.galtedor.adsdk.splash.SplashAd;

import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.amps.tool.util.AMPSScreenUtil;

public class FLSplashAdapter extends AMPSSplashAdapter {
    /**
     * The single ad for this adapter. It is set as soon as loadSplashAd runs, before any SDK
     * callback, so isValid is already true while the load is still pending.
     */
    private SplashAd mSplashAd;

    @Override
    public void destroy() {
        if (mSplashAd != null) {
            // releases the SDK splash ad
            mSplashAd.a();
        }
        // Nulling after release makes later showAd, isValid and bid notices take their null
        // branches. super.destroy runs only after this adapter's own ad is cleared.
        mSplashAd = null;
        super.destroy();
    }

    @Override
    public boolean isValid() {
        return mSplashAd != null;
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSSplashAdAdapterListener amSplashAdapterListener) {
        super.loadNetworkAd(context, adapterModel,amSplashAdapterListener);


        // When startBid has already created and loaded the ad, the later load call only reports
        // success. Without this return, initSDK would replace mSplashAd with a new ad that never
        // took part in the bid.
        if(isBidding && mSplashAd != null){
            onAdLoad();
            return;
        }
        initSDK();

    }

    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        try {
            // Both inputs are guarded, and any exception from the SDK call is caught and printed,
            // so a failing notice never reaches the caller.
            if (mSplashAd == null || bidResult == null) {
                return;
            }
            // The loss reason comes from the shared FLInitMediation singleton, so splash and
            // native adapters map bid results the same way.
            mSplashAd.sendLossNotification(bidResult.getWinPrice(), FLInitMediation.getInstance().getLossReason(bidResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        try {
            // The same guards as sendLossNotice apply; only the winning price is sent.
            if (mSplashAd == null || bidResult == null) {
                return ;
            }
            mSplashAd.sendWinNotification(bidResult.getWinPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(ViewGroup container) {

        // A missing ad and a missing container are both reported with the container-null error, so
        // that code also appears when no ad was ever loaded.
        if(mSplashAd == null || container == null){
            AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
            onAdShowFailed(errorEnum.getErrorCode(),errorEnum.getErrorMsg());
            return;
        }

        // shows the splash ad in the container
        mSplashAd.m(container);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, adapterModel, biddingListener);
        initSDK();
    }

    private void initSDK() {
        // Initialization is requested before every load with a null second argument, and loading
        // starts right after the call returns.
        FLInitMediation.getInstance().initSDK(mInitAdapterConfig,null);
        loadSplashAd();
    }

    private void loadSplashAd() {
        AMPSLogUtil.d("amps_log_tag", "FengLan start loadSplashAd spaceId:" + mSpaceId);
        // Each call builds a new SplashAd and overwrites mSplashAd. Its listener maps SDK events
        // onto onAdLoad, onAdShow, onAdClicked, onAdDismiss and onAdFailed.
        mSplashAd = new SplashAd(mContext, mSpaceId, new SplashAd.a_2() {
            @Override
            public void onADLoaded(long l) {
                AMPSLogUtil.d("amps_log_tag", "FengLan loadSplashAd onAdLoaded ");
                // The price starts at 0. A throwable from the SDK call leaves it at 0, and
                // negative values are clamped, so a reported -5 is passed on as 0.
                int ecpm = 0;
                try {
                    if (mSplashAd != null) {
                        // bid price reported by the SDK
                        ecpm = mSplashAd.f();
                    }
                    if (ecpm < 0) {
                        ecpm = 0;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // A bidding load reports its price and waits for the auction; a normal load
                // reports readiness directly.
                if (isBidding) {
                    onC2SBiddingSuccess(ecpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onADPresent() {
                AMPSLogUtil.d("amps_log_tag", "FengLan loadSplashAd onADPresent ");
                onAdShow();
            }

            @Override
            public void onADError(int i) {
                AMPSLogUtil.d("amps_log_tag", "FengLan loadSplashAd onADError code:" + i);
                // The numeric SDK code becomes the error-code string, and the message is left
                // empty.
                onAdFailed(String.valueOf(i), "");
            }

            @Override
            public void onADDismissed() {
                AMPSLogUtil.d("amps_log_tag", "FengLan loadSplashAd onAdClosed ");
                onAdDismiss();
            }

            @Override
            public void onNoAD() {
                AMPSLogUtil.d("amps_log_tag", "FengLan loadSplashAd onNoAD ");
                // No fill is reported with an empty code and an empty message.
                onAdFailed("", "");
            }

            // Countdown ticks are ignored, so nothing is forwarded.
            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADClicked() {
                AMPSLogUtil.d("amps_log_tag", "FengLan loadSplashAd onAdClicked ");
                onAdClicked();
            }
        });

        // The view size is set to the full screen width and height before the load call below.
        int screenHeight = AMPSScreenUtil.getScreenHeight(mContext);
        int screenWidth = AMPSScreenUtil.getScreenWidth(mContext);
        mSplashAd.setViewSize(screenWidth, screenHeight);

        // starts loading the splash ad
        mSplashAd.h();
    }

}
