/*
 * Wraps a QySdk banner as an AMPS banner adapter. startBid and loadNetworkAd run their superclass
 * setup and then hand the adapter to BannerAdLoader.init; loadAd requests a title-above banner
 * through an IQYNative built from mContext. The loaded IQyBanner is kept in mIQyBanner, which
 * isValid, showAd and the bidding shortcut in loadNetworkAd all read and which destroy clears. On
 * load, the banner gets the shared interaction listener, which turns SDK events into onAdShow,
 * onAdClicked and onAdDismiss. Its price extra is parsed into an eCPM, which goes to
 * onC2SBiddingSuccess when bidding; otherwise onAdLoad is reported.
 */
package xyz.calretra.amps.adapter.iqy;

import android.content.Context;
import android.view.ViewGroup;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QySdk;

import loader.BannerAdLoader;

import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdAdapterListener;
import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdapter;
import xyz.calretra.amps.adapter.iqy.inter.IQYBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class IQYBannerAdapter extends AMPSBannerAdapter implements IQYBaseAdapter {

    /**
     * Set by the load callback, to null too when the SDK returns none, and cleared by destroy;
     * while it is null showAd reports a show failure.
     */
    private IQyBanner mIQyBanner;


    /**
     * One listener instance is shared by every banner this adapter loads; play error, stop,
     * complete and close each map to onAdDismiss.
     */
    private IQyBanner.IAdInteractionListener iQyBannerListener = new IQyBanner.IAdInteractionListener() {
        @Override
        public void onAdStart() {

        }

        @Override
        public void onAdPlayError() {

            AMPSLogUtil.d("amps_log_tag", "IQY onAdComplete");
            onAdDismiss();
        }

        @Override
        public void onAdStop() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdStop");

            onAdDismiss();
        }

        @Override
        public void onAdClick() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdClick");

            onAdClicked();
        }

        @Override
        public void onAdShow() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdShown");

            IQYBannerAdapter.this.onAdShow();
        }

        @Override
        public void onAdComplete() {

            AMPSLogUtil.d("amps_log_tag", "IQY onAdComplete");

            onAdDismiss();
        }

        @Override
        public void onAdClose() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdClose");

            onAdDismiss();
        }

        // Render success is only logged; the host learns of display through onAdShow instead.
        @Override
        public void onRenderSuccess() {
            AMPSLogUtil.d("amps_log_tag", "IQY onRenderSuccess");

        }
    };

    @Override
    public void destroy() {

        try {

            // Dropping the reference makes isValid return false and stops the bidding shortcut in
            // loadNetworkAd from reusing the old banner.
            mIQyBanner = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {

        if (mIQyBanner == null) {
            return false;
        } else {

            // A loaded banner counts as valid only while it still provides a view that showAd can
            // attach.
            return mIQyBanner.getBannerView() != null;
        }
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "IQY start loadSplashAd spaceId:" + mSpaceId);
        // Without a context no IQYNative can be created, so the request fails at once with the
        // request-fail code.
        if (mContext == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }

        IQYNative mAdNative = QySdk.getAdClient().createAdNative(mContext);
        // isMute is the inverse of isVolumeOn, e.g. volume on gives isMute(false).
        QyAdSlot adSlot = QyAdSlot
                .newQyBannerAdSlot()
                .codeId(mSpaceId)
                .isMute(!isVolumeOn)
                .bannerStyle(QyBannerStyle.QYBANNER_TITLEABOVE)
                .build();
        if (mAdNative == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        mAdNative.loadBannerAd(adSlot, new IQYNative.BannerAdListener() {
            @Override
            public void onBannerAdLoad(IQyBanner iQyBanner) {
                boolean isReady = iQyBanner != null;
                // The banner is stored before the null check, so a null result also clears any
                // earlier banner.
                IQYBannerAdapter.this.mIQyBanner = iQyBanner;
                AMPSLogUtil.d("amps_log_tag", "IQY onSplashAdLoad isReady:" + isReady);
                if (!isReady) {

                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                    return;
                }
                iQyBanner.setBannerInteractionListener(iQyBannerListener);
                // eCPM defaults to 0 and the price extra must be a numeric String: "150" gives
                // 150, while a missing key, a non-number or a non-String value throws inside the
                // try, is caught, and leaves 0.
                int eCPM = 0;
                try {
                    if (mIQyBanner != null) {
                        eCPM = Integer.valueOf((String) mIQyBanner.getAdExtra().get("price"));
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // In bidding mode the banner is kept and only the price is reported; the later
                // loadNetworkAd call then reports onAdLoad from the stored banner.
                if (isBidding) {
                    onC2SBiddingSuccess(eCPM);
                } else {
                    onAdLoad();
                }

            }

            @Override
            public void onError(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "IQY onError IQY code:" + code + " message:" + message);

                // The SDK code is only logged; the failure passed upward always carries the
                // generic request-fail code with the SDK message.
                IQYBannerAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), message);
            }
        });

    }

    @Override
    public void showAd(ViewGroup container) {
        if (mIQyBanner == null || container == null) {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }
        // Clearing first leaves this banner's view as the container's only child.
        container.removeAllViews();

        container.addView(mIQyBanner.getBannerView());
    }


    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSBannerAdAdapterListener listener) {
        super.loadNetworkAd(context, adapterModel, listener);
        // After a bid, the banner loaded during startBid is reported at once instead of being
        // requested again; otherwise the whole init and load path runs.
        if (isBidding) {
            if (mIQyBanner != null) {
                onAdLoad();
                return;
            }

        }
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener listener) {
        super.startBid(context, adapterModel, listener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig,  int timeout) {
        BannerAdLoader.init(this, initAdapterConfig, timeout);
    }

}
