/*
 * Connects the OPPO templated native ad SDK (NativeTempletAd) to the AMPS native adapter. loadAd
 * builds an ad size from the express width and height, creates the SDK ad with a listener and
 * starts the request. On success, the listener stores the returned views, reads the first view's
 * eCPM and reports either a bid price or a normal load. getNativeListInfo wraps each stored view
 * in an OPPONativeAd. The per-view callbacks for click, close, show and render go both to the
 * adapter-level callbacks and to the view's own express listener, which is registered through
 * setAMPSNativeAdExpressListener.
 */
package xyz.calretra.amps.adapter.oppo;

import android.content.Context;
import android.util.ArrayMap;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.ArrayList;
import java.util.List;

import of.BannerAdLoader;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.oppo.data.OPPONativeAd;
import xyz.calretra.amps.adapter.oppo.inter.OPPOBaseAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class OPPONativeAdapter extends AMPSNativeAdapter implements OPPOBaseAdapter {
    /**
     * SDK request object created by loadAd and released and cleared by destroy; isValid requires
     * it to be non-null.
     */
    private NativeTempletAd mNativeTempletAd;
    /**
     * Views delivered by the last successful onAdSuccess. The field is null before that and after
     * destroy, and isValid, getNativeListInfo and loadNetworkAd all read it.
     */
    private List<INativeTempletAdView> mINativeTempletAdViews;

    /**
     * Routes SDK events for one view to the listener registered for that view. A lookup finds a
     * listener only when the SDK passes back a view equal to the registered key; otherwise the
     * view-level callback is skipped.
     */
    public ArrayMap<INativeTempletAdView, AMPSNativeAdExpressListener> ampsNativeAdExpressListenerMap = new ArrayMap<>();

    /**
     * Calls super first, then destroys the SDK ad and drops the views, so isValid returns false
     * afterwards. Any exception is printed and not propagated.
     */
    @Override
    public void destroy() {
        try {
            super.destroy();
            if (mNativeTempletAd != null) {
                mNativeTempletAd.destroyAd();
                mNativeTempletAd = null;
            }

            if (mINativeTempletAdViews != null) {
                mINativeTempletAdViews = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new list on each call, which is empty when no views are loaded. Each view's price
     * defaults to mAdEcpm and is replaced by the view's own getECPM in bidding mode. For example,
     * with mAdEcpm 100 and a view reporting 250, bidding yields 250 and non-bidding yields 100.
     */
    @Override
    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        ArrayList<AMPSNativeAdExpressInfo> result = new ArrayList<>();
        if (mINativeTempletAdViews != null && mINativeTempletAdViews.size() > 0) {
            for (INativeTempletAdView nativeTempletAdViewNativeATAd : mINativeTempletAdViews) {
                int ecpm = mAdEcpm;
                if (this.isBidding) {
                    try {
                        ecpm = nativeTempletAdViewNativeATAd.getECPM();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                result.add(new OPPONativeAd(nativeTempletAdViewNativeATAd, this, ecpm));
            }
        }
        return result;
    }

    /**
     * Hands this adapter, the config and the timeout to BannerAdLoader.initSDK.
     */
    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int showTimeoutSecond) {
        BannerAdLoader.initSDK(this, initAdapterConfig, showTimeoutSecond);
    }

    @Override
    public boolean isValid() {
        if (mNativeTempletAd != null && mINativeTempletAdViews != null && mINativeTempletAdViews.size() != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "OPPOSDK start loadNativeAd spaceId:" + mSpaceId);
        // Negative heights are clamped to 0, while zero and positive values pass unchanged; for
        // example, -1 becomes 0 and 120 stays 120.
        if (expressViewHeightDp <= 0) {
            expressViewHeightDp = 0;
        }
        NativeAdSize nativeAdSize = new NativeAdSize.Builder().setWidthInDp(expressViewWidthDp).setHeightInDp(expressViewHeightDp).build();
        mNativeTempletAd = new NativeTempletAd(mContext, mSpaceId, nativeAdSize, new INativeTempletAdListener() {
            @Override
            public void onAdClick(INativeTempletAdView nativeTempletAd) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdClick");
                OPPONativeAdapter.this.onAdClicked();

                if (ampsNativeAdExpressListenerMap != null) {
                    AMPSNativeAdExpressListener ampsNativeAdExpressListener = ampsNativeAdExpressListenerMap.get(nativeTempletAd);
                    if (ampsNativeAdExpressListener != null) {
                        ampsNativeAdExpressListener.onAdClicked();
                    }
                }
            }

            @Override
            public void onAdClose(INativeTempletAdView nativeTempletAd) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdClose");
                OPPONativeAdapter.this.onAdDismiss();

                if (ampsNativeAdExpressListenerMap != null) {
                    AMPSNativeAdExpressListener ampsNativeAdExpressListener = ampsNativeAdExpressListenerMap.get(nativeTempletAd);
                    if (ampsNativeAdExpressListener != null) {
                        ampsNativeAdExpressListener.onAdClosed(nativeTempletAd.getAdView());
                    }
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                int code = 0;
                String message = null;
                if (nativeAdError != null) {
                    code = nativeAdError.getCode();
                    message = nativeAdError.getMsg();
                }
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK loadNativeAd onAdFailed code:" + code + ";message:" + message);
                OPPONativeAdapter.this.onAdFailed(String.valueOf(code), message);
            }

            @Override
            public void onAdShow(INativeTempletAdView nativeTempletAd) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdShow");
                OPPONativeAdapter.this.onAdShow();

                if (ampsNativeAdExpressListenerMap != null) {
                    AMPSNativeAdExpressListener ampsNativeAdExpressListener = ampsNativeAdExpressListenerMap.get(nativeTempletAd);
                    if (ampsNativeAdExpressListener != null) {
                        ampsNativeAdExpressListener.onAdShow();
                    }
                }
            }

            @Override
            public void onAdSuccess(List<INativeTempletAdView> nativeTempletAdViewList) {
                // Fails if destroy already cleared the SDK ad or if the list is null or empty,
                // reporting the generic request-fail channel error.
                boolean isReady = mNativeTempletAd != null && nativeTempletAdViewList != null && nativeTempletAdViewList.size() > 0;
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onAdSuccess isReady:" + isReady);
                if (!isReady) {
                    AMPSErrorCode.ChannelErrorEnum channelError = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL;
                    OPPONativeAdapter.this.onAdFailed(channelError.getErrorCode(), channelError.getErrorMsg());
                    return;
                }

                mINativeTempletAdViews = nativeTempletAdViewList;

                // Only the first view's eCPM is read; if getECPM throws, 0 is reported.
                int ecpm = 0;
                try {
                    ecpm = mINativeTempletAdViews.get(0).getECPM();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Bidding mode reports the price and waits for a later loadNetworkAd; otherwise
                // load is reported at once.
                if (isBidding) {
                    OPPONativeAdapter.this.onC2SBiddingSuccess(ecpm);
                } else {
                    OPPONativeAdapter.this.onAdLoad();
                }
            }

            @Override
            public void onRenderFailed(NativeAdError p0, INativeTempletAdView nativeTempletAd) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onRenderFailed");
                OPPONativeAdapter.this.onAdShowFailed(String.valueOf(p0.getCode()), p0.getMsg());
                OPPONativeAdapter.this.onRenderFail(new AMPSError(String.valueOf(p0.getCode()), p0.getMsg()));

                if (ampsNativeAdExpressListenerMap != null) {
                    AMPSNativeAdExpressListener ampsNativeAdExpressListener = ampsNativeAdExpressListenerMap.get(nativeTempletAd);
                    if (ampsNativeAdExpressListener != null) {
                        ampsNativeAdExpressListener.onRenderFail(nativeTempletAd.getAdView(), p0.getMsg(), p0.getCode());
                    }
                }
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView nativeTempletAd) {
                AMPSLogUtil.d("amps_log_tag", "OPPOSDK onRenderSuccess");
                OPPONativeAdapter.this.onRenderSuccess();

                if (ampsNativeAdExpressListenerMap != null) {
                    AMPSNativeAdExpressListener ampsNativeAdExpressListener = ampsNativeAdExpressListenerMap.get(nativeTempletAd);
                    if (ampsNativeAdExpressListener != null) {
                        // The view listener receives the rendered view and 0 for both numeric
                        // arguments.
                        ampsNativeAdExpressListener.onRenderSuccess(nativeTempletAd.getAdView(), 0, 0);
                    }
                }
            }
        });
        // Results arrive asynchronously through the listener above.
        mNativeTempletAd.loadAd();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSNativeAdAdapterListener nativeAdAdapterListener) {
        super.loadNetworkAd(context, adapterModel, nativeAdAdapterListener);
        if (!isBidding || mINativeTempletAdViews == null || mNativeTempletAd == null) {
            initSDK(mInitAdapterConfig, mTimeout);
            return;
        }
        OPPONativeAdapter.this.onAdLoad();
    }

    /**
     * Called per wrapped view; a second call for the same view replaces the earlier listener.
     */
    public void setAMPSNativeAdExpressListener(INativeTempletAdView key, AMPSNativeAdExpressListener value) {
        ampsNativeAdExpressListenerMap.put(key, value);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK(mInitAdapterConfig, mTimeout);
    }
}
