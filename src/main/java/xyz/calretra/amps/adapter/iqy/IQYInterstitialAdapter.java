/*
 * Wraps a QySdk full-screen ad as an AMPS interstitial adapter and follows the same flow as the
 * banner adapter. startBid and loadNetworkAd run their superclass setup and hand the adapter to
 * BannerAdLoader.init; loadAd requests the ad with an award slot through an IQYNative built from
 * mContext. The loaded IQyFullScreenAd is held in mIQyFullScreenAd, which isValid, showAd and the
 * bidding shortcut read and which destroy clears. On load the ad is wired to the shared
 * interaction listener, its price extra becomes an eCPM, and either onC2SBiddingSuccess or
 * onAdLoad is reported; showAd then presents the ad on the given activity.
 */
package xyz.calretra.amps.adapter.iqy;

import android.app.Activity;
import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;

import loader.BannerAdLoader;

import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdAdapterListener;
import xyz.calretra.amps.ad.interstitial.adapter.AMPSInterstitialAdapter;
import xyz.calretra.amps.adapter.iqy.inter.IQYBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class IQYInterstitialAdapter extends AMPSInterstitialAdapter implements IQYBaseAdapter {

    /**
     * Set by the load callback, null included, and cleared by destroy; isValid is true exactly
     * when it is non-null.
     */
    private IQyFullScreenAd mIQyFullScreenAd;



    /**
     * Shared by every ad this adapter loads, it maps click, close, video end and show to the host
     * callbacks.
     */
    private IQyFullScreenAd.AdInteractionListener iQyFullScreenAdAdInteractionListener = new IQyFullScreenAd.AdInteractionListener() {
        @Override
        public void onAdClick() {

            AMPSLogUtil.d("amps_log_tag", "IQY onAdClick");
            onAdClicked();
        }

        @Override
        public void onAdClose() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdClose");
            onAdDismiss();
        }

        @Override
        public void onVideoComplete() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdTimeOver");
            onVideoPlayEnd();
        }

        @Override
        public void onAdShow() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdShown");
            IQYInterstitialAdapter.this.onAdShow();
        }

        // An error after loading is reported as a load failure using the generic request-fail code
        // and message; the SDK code and text are only logged.
        @Override
        public void onError(int code, String msg) {
            AMPSLogUtil.d("amps_log_tag", "IQY onError：code：" +  code +"message:"+msg);
            IQYInterstitialAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());      }

    };

    @Override
    public void destroy() {

        try {

            // Dropping the reference makes isValid false and stops loadNetworkAd from reusing an
            // ad loaded during bidding.
            mIQyFullScreenAd = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {

        if (mIQyFullScreenAd == null) {
            return false;
        } else {

            // Unlike the banner, validity only needs a stored ad, since there is no view to check.
            return true;
        }
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "IQY start loadSplashAd spaceId:" + mSpaceId);
        // Without a context no IQYNative can be built, so the request fails straight away.
        if (mContext == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        IQYNative mAdNative = QySdk.getAdClient().createAdNative(mContext);
        // The slot mutes the ad whenever isVolumeOn is false.
        QyAdSlot adSlot = QyAdSlot
                .newQyAwardAdSlot()
                .codeId(mSpaceId)
                .isMute(!isVolumeOn)
                .build();
        if (mAdNative == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        mAdNative.loadFullScreenAd(adSlot, new IQYNative.FullScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "IQY onError IQY code:" + code + " message:" + message);

                IQYInterstitialAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), message);
            }

            @Override
            public void onFullScreenAdLoad(IQyFullScreenAd iQyFullScreenAd) {
                boolean isReady = iQyFullScreenAd != null;
                // Stored before the null check, so a null result also discards an earlier ad.
                mIQyFullScreenAd = iQyFullScreenAd;
                AMPSLogUtil.d("amps_log_tag", "IQY onFullScreenAdLoad isReady:" + isReady);
                if (!isReady) {

                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                    return;
                }
                iQyFullScreenAd.setAdInteractionListener(iQyFullScreenAdAdInteractionListener);
                // eCPM stays 0 unless the price extra is a numeric String: "80" yields 80, while a
                // missing or malformed value throws inside the try and is swallowed.
                int eCPM = 0;
                try {
                    if (mIQyFullScreenAd != null) {
                        eCPM = Integer.valueOf((String) iQyFullScreenAd.getAdExtra().get("price"));
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // When bidding, only the price is reported; loadNetworkAd later reports the stored
                // ad as loaded.
                if (isBidding) {

                    onC2SBiddingSuccess(eCPM);
                } else {
                    onAdLoad();
                }


            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // A null activity is reported with the container-null code, the same code used when no ad
        // is loaded.
        if (mIQyFullScreenAd == null || activity == null) {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }

        mIQyFullScreenAd.showAd(activity);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener listener) {
        super.startBid(context, adapterModel, listener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSInterstitialAdAdapterListener listener) {
        super.loadNetworkAd(context, adapterModel, listener);
        // An ad already loaded during startBid is reported at once; otherwise the SDK init and
        // load path runs again.
        if (isBidding) {
            if (mIQyFullScreenAd != null) {
                onAdLoad();
                return;
            }

        }

        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig,  int timeout) {
        BannerAdLoader.init(this, initAdapterConfig, timeout);
    }

}
