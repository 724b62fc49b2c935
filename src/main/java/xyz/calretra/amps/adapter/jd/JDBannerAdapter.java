/*
 * Loads a banner ad through the JAD SDK and puts its rendered view into the host's container. Both
 * startBid and loadNetworkAd first go through the shared JDInitMediation singleton, and its
 * success callback runs loadBannerAd. The banner counts as loaded only when it has rendered: the
 * rendered view is kept in mBannerView, and then either the price is reported (bidding) or
 * onAdLoad fires. In bidding mode a later loadNetworkAd reuses the banner already fetched instead
 * of loading again. Click, close, exposure and failure events from the SDK listener are forwarded
 * to the base-class callbacks.
 */
package xyz.calretra.amps.adapter.jd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.banner.JADBanner;
import com.jd.ad.sdk.banner.JADBannerListener;
import com.jd.ad.sdk.dl.model.JADSlot;

import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdAdapterListener;
import xyz.calretra.amps.ad.banner.adapter.AMPSBannerAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class JDBannerAdapter extends AMPSBannerAdapter {
    /**
     * Created by loadBannerAd and cleared by destroy. When it is non-null in bidding mode,
     * loadNetworkAd skips a second fetch.
     */
    private JADBanner mJADBanner;
    /**
     * Set only in onRenderSuccess. Both showAd and isValid need it.
     */
    private View mBannerView;



    @Override
    public void destroy() {
        // Tears down the base state first, then the SDK banner. Exceptions are swallowed so
        // teardown never throws. isValid turns false afterwards because mJADBanner is nulled, even
        // though mBannerView is kept.
        super.destroy();
        try {
            if(mJADBanner != null){
                mJADBanner.destroy();
            }
            mJADBanner = null;
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    @Override
    public void showAd(ViewGroup expressContainer) {
        View bannerView = mBannerView;
        // Until render succeeds, or when no container is given, this reports a show failure with
        // the container-null code and does not throw.
        if(bannerView == null || expressContainer == null){
            AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
            onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
        }else{
            expressContainer.addView(bannerView);
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel amModel, AMPSAdBiddingListener AMPSAdBiddingListener) {
        // The base class records the bidding state before init and load start. The outcome comes
        // back later through onC2SBiddingSuccess in onRenderSuccess.
        super.startBid(context, amModel, AMPSAdBiddingListener);
        initSDK();
    }

    @Override
    public void loadNetworkAd(Context mContext, AMPSAdapterModel adapterModel, AMPSBannerAdAdapterListener AMPSBannerAdAdapterListener) {
        super.loadNetworkAd(mContext, adapterModel, AMPSBannerAdAdapterListener);
        // After a successful bid the banner already exists, so this only reports it as loaded.
        // Every other case does a full init and load.
        if(isBidding && null != mJADBanner){
            onAdLoad();
        }else{
            initSDK();
        }
    }

    private void initSDK(){
        // The callback may run at once or only after a pending SDK init finishes. An init failure
        // is passed on as an ad load failure.
        JDInitMediation.getInstance().initSDK(mInitAdapterConfig, new IAMPSChannelInitCallBack() {
            @Override
            public void failCallBack(AMPSError AMPSError) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadBannerAd onLoadFailure code:"+ AMPSError.getCode() + " message:" + AMPSError.getMessage());
                onAdFailed(AMPSError.getCode(), AMPSError.getMessage());
            }

            @Override
            public void successCallBack() {
                loadBannerAd();
            }
        });
    }

    @Override
    public boolean isValid() {
        return mJADBanner != null && mBannerView != null;
    }

    private void loadBannerAd(){
        AMPSLogUtil.d("amps_log_tag", "JDSDK start loadBannerAd spaceId:" + mSpaceId);
        // The slot takes the space id and the express size in dp from base-class fields. The close
        // button stays visible.
        JADSlot slot = new JADSlot.Builder()
                .setSlotID(mSpaceId)
                .setSize(expressViewWidthDp, expressViewHeightDp)
                .setCloseButtonHidden(false) // 设置是否隐藏关闭按钮
                .build();
        // Each load makes a new banner. The listener below reads the field, so price lookup uses
        // the most recent banner.
        mJADBanner = new JADBanner(mContext, slot);
        mJADBanner.loadAd(new JADBannerListener() {
            @Override
            public void onClick() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadBannerAd onClick");
                onAdClicked();
            }

            @Override
            public void onClose() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadBannerAd onClose");
                onAdDismiss();
            }

            @Override
            public void onExposure() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadBannerAd onExposure");
                onAdShow();
            }

            @Override
            public void onLoadFailure(int i, String s) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadBannerAd onLoadFailure errorCode:" + i + " errorMsg:" + s);

                onAdFailed(String.valueOf(i), s);
            }

            @Override
            public void onLoadSuccess() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadBannerAd onLoadSuccess");
            }

            @Override
            public void onRenderFailure(int code, String msg) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadBannerAd onRenderFailure code:" + code + ";msg:" + msg);

                onAdFailed(String.valueOf(code), msg);
            }

            @Override
            public void onRenderSuccess(View view) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadBannerAd onRenderSuccess");

                // Price starts at 0. It stays 0 when there is no banner or extra, or when the
                // lookup throws. A negative price is clamped, e.g. -5 becomes 0.
                int price = 0;
                try {
                    int realPrice = mJADBanner != null && mJADBanner.getExtra() != null ? mJADBanner.getExtra().getPrice() : 0;
                    price = realPrice >= 0 ? realPrice : 0;
                }catch (Throwable e){
                    e.printStackTrace();
                }

                // Stored before notifying, so showAd and isValid already see the view when the
                // host reacts to the load or bid result.
                mBannerView = view;

                if(JDBannerAdapter.this.isBidding){
                    onC2SBiddingSuccess(price);
                }else{
                    onAdLoad();
                }
            }
        });
    }
}
