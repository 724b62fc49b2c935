/*
 * Fits a splash placement from the QySdk ad client into the AMPSSplashAdapter lifecycle. Both
 * startBid and loadNetworkAd go through initSDK, which passes this adapter to BannerAdLoader.init.
 * loadAd requests a splash, and its load callback stores the result in mIQySplash, attaches the
 * interaction listener and reports a bid price or a plain load. showAd places the splash's view in
 * the caller's container, and isValid and destroy work on the same field.
 */
package xyz.calretra.amps.adapter.iqy;

import android.content.Context;
import android.view.ViewGroup;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;

import loader.BannerAdLoader;

import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.adapter.iqy.inter.IQYBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class IQYSplashAdapter extends AMPSSplashAdapter implements IQYBaseAdapter {

    /**
     * The loaded splash; null means none is held.
     */
    private IQySplash mIQySplash;

    @Override
    public void destroy() {
        try {
            if (null != mIQySplash) {
                mIQySplash = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
       // Valid only when a splash is held and it can supply a view, because showAd adds that view
       // to the container.
       return mIQySplash == null ? false : mIQySplash.getSplashView() == null ? false : true;
    }

    /**
     * 自定义渠道 加载广告
     */
    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "IQY start loadSplashAd spaceId:" + mSpaceId);
        if (mContext == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        IQYNative iqyNative = QySdk.getAdClient().createAdNative(mContext);
        // This slot passes mTimeout into the SDK request; the pre-request flag and countdown style
        // are passed as given.
        QyAdSlot mAdSlot = QyAdSlot.newQySplashAdSlot()
                .supportPreRequest(true)
                .codeId(mSpaceId)
                .timeout(mTimeout)
                .setCountdownStyle(2)
                .build();
        if (iqyNative == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        iqyNative.loadSplashAd(mAdSlot, new IQYNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "IQY onError IQY code:" + code + " message:" + message);
                // The SDK code is only logged; the failure carries the generic request-fail code
                // with the SDK's message.
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), message);
            }

            @Override
            public void onTimeout() {
                AMPSLogUtil.d("amps_log_tag", "IQY onTimeout");
                // A timeout is reported as a request failure with the literal message onTimeout.
                onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), "onTimeout");
            }

            @Override
            public void onSplashAdLoad(IQySplash iqySplash) {
                boolean isReady = iqySplash != null;
                // Stored before the null check, so a null result replaces any earlier splash and
                // isValid becomes false.
                mIQySplash = iqySplash;
                AMPSLogUtil.d("amps_log_tag", "IQY onSplashAdLoad isReady:" + isReady);
                if (!isReady) {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
                    return;
                }
                // Set before success is reported, so show, skip, time-over and click events reach
                // this adapter.
                iqySplash.setSplashInteractionListener(iqySplashListener);

                // An extra "price" of "80" bids 80. An absent or unparsable value leaves 0,
                // because the try catches every Throwable.
                int price = 0;
                try {
                    if (mIQySplash != null) {
                        price = Integer.valueOf((String) mIQySplash.getAdExtra().get("price"));
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Bidding mode reports the parsed price as a client-side bid; otherwise a plain
                // load is reported.
                if (isBidding) {
                    onC2SBiddingSuccess(price);
                } else {
                    onAdLoad();
                }
            }
        });
    }

    /**
     * 自定义渠道 展示广告
     */
    @Override
    public void showAd(ViewGroup adContainer) {
        // A missing splash or container reports the container-null show failure and adds nothing.
        if (mIQySplash == null || adContainer == null) {
            onAdShowFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL.getErrorMsg());
            return;
        }
        // Clearing first leaves the splash view as the container's only child.
        adContainer.removeAllViews();
        adContainer.addView(mIQySplash.getSplashView());
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener baseAdViewAdBiddingListener) {
        super.startBid(context, adapterModel, baseAdViewAdBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSSplashAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // A splash already held from bidding is reported as loaded directly; otherwise
        // initialization and a new request run.
        if (isBidding && mIQySplash != null) {
            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig, mTimeout);
        }
    }

    /**
     * 加载渠道sdk
     */
    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeOut) {
        BannerAdLoader.init(this, initAdapterConfig, timeOut);
    }

    /**
     * Forwards SDK splash events to the base adapter; the qualified IQYSplashAdapter.this call is
     * needed because onAdShow here would otherwise call itself.
     */
    private IQySplash.IAdInteractionListener iqySplashListener = new IQySplash.IAdInteractionListener() {
        @Override
        public void onAdShow() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdShown");
            IQYSplashAdapter.this.onAdShow();
        }

        @Override
        public void onAdSkip() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdSkip");
            onSkippedAd();
        }

        @Override
        public void onAdTimeOver() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdTimeOver");
            // The countdown running out is reported as a dismiss, while a user skip goes to
            // onSkippedAd.
            onAdDismiss();
        }

        @Override
        public void onAdClick() {
            AMPSLogUtil.d("amps_log_tag", "IQY onAdClick");
            onAdClicked();
        }
    };
}
