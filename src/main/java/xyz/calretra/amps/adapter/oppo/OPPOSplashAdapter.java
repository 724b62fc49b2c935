/*
 * Connects the OPPO hot splash SDK (HotSplashAd) to the AMPS splash adapter. loadAd builds
 * SplashAdParams and constructs the SDK ad with a listener that maps click, dismiss, failure,
 * ready and show events to adapter callbacks. onAdReady reads eCPM and reports a bid price or a
 * load depending on isBidding. showAd shows the ad through the adapter's context, which must be an
 * Activity. In bidding, startBid starts initialization and a later loadNetworkAd reuses the
 * created ad.
 */
package xyz.calretra.amps.adapter.oppo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import of.BannerAdLoader;

import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.adapter.oppo.inter.OPPOBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class OPPOSplashAdapter extends AMPSSplashAdapter implements OPPOBaseAdapter {

    /**
     * Set by loadAd and cleared by destroy; isValid and showAd depend on it.
     */
    private HotSplashAd mSplashAd;

    /**
     * The SDK release is wrapped in try, so an exception there still lets super.destroy run; the
     * field is always nulled inside the try before super runs.
     */
    @Override
    public void destroy() {
        try {
            if (mSplashAd != null) {
                mSplashAd.destroyAd();
            }
            mSplashAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int showTimeoutSecond) {
        BannerAdLoader.initSDK(this, initAdapterConfig, showTimeoutSecond);
    }

    @Override
    public boolean isValid() {
        return mSplashAd != null;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "OPPOSDK start loadSplashAd spaceId:" + mSpaceId);

        // Without a context, no SDK ad is created and a request failure is reported.
        if (mContext == null) {
            AMPSErrorCode.ChannelErrorEnum channelError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
            onAdFailed(channelError.getErrorCode(), channelError.getErrorMsg());
            return;
        }

        // mTimeout becomes the fetch timeout and the configured app name becomes the title, so
        // mInitAdapterConfig must be non-null here.
        SplashAdParams params = new SplashAdParams.Builder().setFetchTimeout(mTimeout).setTitle(mInitAdapterConfig.getAppName()).build();
        mSplashAd = new HotSplashAd(mContext, mSpaceId, new IHotSplashListener() {
            @Override
            public void onAdClick() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdClick");
                OPPOSplashAdapter.this.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdDismissed");
                OPPOSplashAdapter.this.onAdDismiss();
            }

            @Override
            public void onAdFailed(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdFailed message:" + code);
                OPPOSplashAdapter.this.onAdFailed(String.valueOf(code), message);
            }

            @Override
            public void onAdReady() {
                // Fails with the request-fail channel error if destroy already cleared the ad.
                boolean isReady = mSplashAd != null;
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdReady isReady:" + isReady);
                if (!isReady) {
                    AMPSErrorCode.ChannelErrorEnum channelError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                    OPPOSplashAdapter.this.onAdFailed(channelError.getErrorCode(), channelError.getErrorMsg());
                    return;
                }
                // eCPM stays 0 if getECPM throws.
                int ecpm = 0;
                try {
                    if (mSplashAd != null) {
                        ecpm = mSplashAd.getECPM();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (isBidding) {
                    OPPOSplashAdapter.this.onC2SBiddingSuccess(ecpm);
                } else {
                    OPPOSplashAdapter.this.onAdLoad();
                }
            }

            @Override
            public void onAdShow(String spaceId) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdShown");
                OPPOSplashAdapter.this.onAdShow();
            }
        }, params);
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSSplashAdAdapterListener splashAdAdapterListener) {
        super.loadNetworkAd(context, adapterModel, splashAdAdapterListener);
        if (!isBidding || mSplashAd == null) {
            initSDK(mInitAdapterConfig, mTimeout);
            return;
        }
        OPPOSplashAdapter.this.onAdLoad();
    }

    @Override
    public void showAd(ViewGroup window) {
        if (mSplashAd == null || window == null) {
            AMPSErrorCode.ChannelErrorEnum channelError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
            onAdShowFailed(channelError.getErrorCode(), channelError.getErrorMsg());
            return;
        }
        mSplashAd.showAd((Activity) mContext);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }
}
