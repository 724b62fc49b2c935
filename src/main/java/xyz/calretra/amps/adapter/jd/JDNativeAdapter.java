/*
 * Adapts the JD feed SDK (JADFeed) to the AMPS native ad flow. `startBid` or `loadNetworkAd` runs
 * `initSDK`, which waits for `JDInitMediation` and then calls `loadNativeAd`. When rendering
 * succeeds, the SDK view is stored in `nativeView` and the price is read; the result goes to
 * `onC2SBiddingSuccess` when bidding, otherwise to `onAdLoad`. Afterwards `getNativeListInfo`
 * wraps this adapter with an ecpm in a `JDNativeAd`, and `renderView` and `getAdView` hand out the
 * stored view. Show, click and close events go to the base class and then to the optional express
 * listener until `destroy` clears everything.
 */
package xyz.calretra.amps.adapter.jd;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.jd.data.JDNativeAd;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class JDNativeAdapter extends AMPSNativeAdapter {

    // SDK
    private JADFeed mJADFeed;
    /**
     * Holds the view from `onRenderSuccess`; it is null before a render succeeds and after
     * `destroy`, and `renderView` does nothing while it is null.
     */
    private View nativeView;
    /**
     * Optional listener set through `setAMPSNativeAdExpressListener`; every forward checks it for
     * null because it may never be set, and `destroy` clears it.
     */
    private AMPSNativeAdExpressListener ampsNativeAdExpressListener = null;

    private void loadNativeAd() {
        AMPSLogUtil.d("amps_log_tag", "JDSDK start loadNativeAd spaceId:" + mSpaceId);
        // The slot uses the express size in dp and keeps the SDK close button visible.
        JADSlot jadSlot = new JADSlot.Builder().setSlotID(mSpaceId)
                .setSize(expressViewWidthDp, expressViewHeightDp).setCloseButtonHidden(false).build();
        mJADFeed = new JADFeed(mContext, jadSlot);
        mJADFeed.loadAd(new JADFeedListener() {
            @Override
            public void onLoadSuccess() {
                // Load success only logs; the ad counts as loaded only when `onRenderSuccess`
                // delivers a view.
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadNativeAd onLoadSuccess");
            }

            @Override
            public void onLoadFailure(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadNativeAd onLoadFailure  code:" + code + ";msg:" + message);
                onAdFailed("" + code, message);
            }

            @Override
            public void onRenderSuccess(View view) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadNativeAd onRenderSuccess");
                nativeView = view;

                // The price comes from the feed's extra and is clamped so a negative value such as
                // -5 becomes 0; if reading it throws, the value stays 0.
                int tempEcpm = 0;
                try {
                    tempEcpm = mJADFeed != null && mJADFeed.getExtra() != null ? mJADFeed.getExtra().getPrice() : 0;

                    tempEcpm = tempEcpm < 0 ? 0 : tempEcpm;
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }

                // In bidding mode the price goes to the bid result, and a later `loadNetworkAd`
                // reuses this already loaded feed.
                if(isBidding) {
                    onC2SBiddingSuccess(tempEcpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onRenderFailure(int code,String message) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadNativeAd onRenderFailure  code:" + code + ";msg:" + message);
                onAdFailed("" + code, message);
            }

            @Override
            public void onExposure() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadNativeAd onExposure");
                // The base class is notified first and the express listener second; the same order
                // holds for close and click.
                onAdShow();
                if (ampsNativeAdExpressListener != null) {
                    ampsNativeAdExpressListener.onAdShow();
                }
            }

            @Override
            public void onClose() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadNativeAd onClose");
                onAdDismiss();
                if (ampsNativeAdExpressListener != null) {
                    ampsNativeAdExpressListener.onAdClosed(nativeView);
                }
            }

            @Override
            public void onClick() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadNativeAd onClick");
                onAdClicked();
                if (ampsNativeAdExpressListener != null) {
                    ampsNativeAdExpressListener.onAdClicked();
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();

        if (mJADFeed != null) {
            mJADFeed.destroy();
            mJADFeed = null;
        }
        nativeView = null;
        ampsNativeAdExpressListener = null;
    }

    @Override
    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        List<AMPSNativeAdExpressInfo> tempList = new ArrayList<>();

        // Starts from the configured `mAdEcpm`; in bidding mode the SDK price replaces it when the
        // feed and its extra exist, taken as returned without the zero clamp used at render time.
        int tempEcpm = mAdEcpm;
        // c2s ecpm
        if(isBidding) {
            try {
                tempEcpm = mJADFeed != null && mJADFeed.getExtra() != null ? mJADFeed.getExtra().getPrice() : mAdEcpm;
            } catch(Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        tempList.add(new JDNativeAd(this, tempEcpm));
        return tempList;
    }

    /**
     * Needs a successful render first; the listener gets the view with the express width and
     * height rather than the dp values.
     */
    public void renderView() {
        if (nativeView == null) {
            return;
        }
        onRenderSuccess();
        if (ampsNativeAdExpressListener != null) {
            ampsNativeAdExpressListener.onRenderSuccess(nativeView,expressViewWidth,expressViewHeight);
        }
    }

    public View getAdView() {
        return nativeView;
    }

    @Override
    public boolean isValid() {
        // True as soon as `loadNativeAd` has created the feed, even while loading or after a
        // failure, until `destroy` clears it.
        return mJADFeed != null;
    }

    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener nativeExpressListener) {
        this.ampsNativeAdExpressListener = nativeExpressListener;
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel,AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        // A bid always starts with SDK init followed by a fresh load.
        initSDK();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSNativeAdAdapterListener amnsNativeAdAdapterListener) {
        super.loadNetworkAd(context, adapterModel, amnsNativeAdAdapterListener);
        // If a bid already loaded the feed, load is reported at once without a new request;
        // otherwise init and load run.
        if(isBidding && mJADFeed != null) {
            onAdLoad();
        } else {
            initSDK();
        }
    }

    private void initSDK() {
        // amps sdk 초기화 콜백을 등록합니다
        JDInitMediation.getInstance().initSDK(mInitAdapterConfig, new IAMPSChannelInitCallBack() {
            //초기화 성공
            @Override
            public void successCallBack() {
                // Loading is started only after the channel init has succeeded.
                loadNativeAd();
            }

            @Override
            public void failCallBack(AMPSError ampsError) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadNativeAd onLoadFailure code:" + ampsError.getCode() + " message:" + ampsError.getMessage());
                // An init failure is reported as a load failure, with the init error code and
                // message.
                onAdFailed(ampsError.getCode(), ampsError.getMessage());
            }
        });
    }
}
