/*
 * Adapts QM native ads to the AMPS unified native format, for both client-side bidding and
 * waterfall loading. startBid and loadNetworkAd each initialise the QM SDK through the shared
 * QMInitMediation and request one ad. The loaded IMultiAdObject is converted into a
 * QMTransformEntry and kept in mAdModel, then reported either as a bid price or as loaded. When
 * startBid already produced an ad, loadNetworkAd reports it without a new request.
 * QMTransformEntry exposes the ad's text, images, app details and video view, and forwards
 * exposure, click and download events to the adapter and listeners.
 */
package xyz.calretra.amps.adapter.qm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.AppInformation;
import com.qumeng.advlib.core.IAppDownloadListener;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedOptimizeController;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class QMUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<IMultiAdObject> {
    /**
     * The last ad returned by the SDK. It makes isValid true, is the target of win and loss
     * notices, and lets a load after bidding reuse it. Cleared by destroy.
     */
    private IMultiAdObject mAdModel;

    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(IMultiAdObject response) {

        int ecpm;

        // In bidding, the price is the ad's own eCPM; otherwise the adapter's mAdEcpm is used. For
        // example, an ad reporting 500 while bidding gets 500, while a non-bidding slot with
        // mAdEcpm 300 gets 300 whatever the ad reports.
        if (isBidding) {
            ecpm = response.getECPM();
        } else {
            ecpm = mAdEcpm;
        }

        return new QMTransformEntry(response, mContext, ecpm, this);
    }

    @Override
    public void destroy() {
        // The base teardown runs first, then the QM ad is destroyed and released, so isValid turns
        // false.
        super.destroy();
        if (mAdModel != null) {
            mAdModel.destroy();
            mAdModel = null;
        }
    }

    @Override
    public boolean isValid() {
        return mAdModel != null;
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adModel, AMPSUnifiedNativeAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adModel, adapterListener);

        // After startBid has loaded an ad, it is reported directly instead of requesting again;
        // otherwise a fresh init and request start.
        if (isBidding && mAdModel != null) {
            onAdLoad();
        } else {
            initSDK();
        }
    }

    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        // The loss notice carries the price and reason taken from bidResult. Any exception is
        // printed and swallowed, so notifying never propagates an error to the caller.
        try {
            if (mAdModel != null && bidResult != null) {
                QMAdManagerHolder.sendLossNotification(mAdModel, bidResult.getEcpm(), bidResult.getReason());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        // The win notice uses the ad's own eCPM, not the value in bidResult.
        try {
            if (mAdModel != null) {
                int ecpm = mAdModel.getECPM();
                QMAdManagerHolder.sendWinNotification(mAdModel, ecpm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, adModel, biddingListener);
        initSDK();
    }

    private void initSDK() {
        // A null callback is passed and the request below is issued right away, whether or not
        // init succeeded.
        QMInitMediation.getInstance().initSDK(mInitAdapterConfig, null);
        loadUnifiedNativeAd();
    }

    private void loadUnifiedNativeAd() {
        AMPSLogUtil.d("amps_log_tag", "QMSDK start loadUnifiedNativeAd spaceId:" + mSpaceId);

        Bundle extraBundle = new Bundle();

        AdRequestParam adRequestParam = new AdRequestParam.Builder().adslotID(mSpaceId).adType(3).adLoadListener(new AdRequestParam.ADLoadListener() {
            @Override
            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                AMPSLogUtil.d("amps_log_tag", "QMSDK loadUnifiedNativeAd onADLoaded");
                if (iMultiAdObject == null) {
                    QMUnifiedNativeAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }
                // The single ad is wrapped in a one-element list for convertAdapterResponse, which
                // runs before the ad is stored or reported.
                ArrayList<IMultiAdObject> mdAdObjects = new ArrayList<>();
                mdAdObjects.add(iMultiAdObject);
                convertAdapterResponse(mdAdObjects);

                mAdModel = iMultiAdObject;

                // In bidding, the ad's eCPM is reported as the bid; otherwise only the load is
                // reported.
                int ecpm = iMultiAdObject.getECPM();
                if (isBidding) {
                    onC2SBiddingSuccess(ecpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onAdFailed(String s) {
                AMPSLogUtil.d("amps_log_tag", "QMSDK loadUnifiedNativeAd onAdFailed msg:" + s);
                // The SDK's failure text is passed through under the request-fail code.
                QMUnifiedNativeAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), s);
            }
        }).extraBundle(extraBundle).build();

        IMultiAdRequest iMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // Results come back only through the load listener; if createAdRequest returns null, no
        // request is sent and neither callback fires.
        if (iMultiAdRequest != null) {
            iMultiAdRequest.invokeADV(adRequestParam);
        }
    }

    /**
     * Unified native item backed by one QM ad. Every getter returns null, or the unknown pattern,
     * once the ad is null, for instance after destroy.
     */
    public static class QMTransformEntry extends AMPSBaseTransformEntry {

        // 趣盟广告对象
        private IMultiAdObject mSrc;

        /**
         * Private, so entries are created only by convertEntryFromAdapterResponse in the enclosing
         * adapter.
         */
        private QMTransformEntry(IMultiAdObject src, Context context, int ecpm, AMPSUnifiedNativeAdapter adapter) {
            super(context, ecpm, null, adapter);
            mSrc = src;
        }

        // 信息流关联view
        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer contentView, List<View> clickViews, List<View> creativeViews) {
            // Binding does nothing after destroy. The listener fields are read inside each
            // callback, so events reach whichever listeners are non-null when the event fires.
            if (mSrc == null) {
                return;
            }

            mSrc.setDownloadListener(new IAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long l, long l1, String s) {
                    // Only the second numeric argument is forwarded, narrowed to int; the first
                    // argument and the string are ignored.
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadProgressUpdate((int) l1);
                    }
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s) {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadPaused((int) l1);
                    }
                }

                @Override
                public void onDownloadCompleted(String s) {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFinished();
                    }
                }

                @Override
                public void onInstalled(String s) {
                    if (mDownloadListener != null) {
                        mDownloadListener.onInstalled();
                    }
                }

                @Override
                public void onDownloadFailed() {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFailed();
                    }
                }
            });

            // Exposure, click and show failure each reach the adapter first and the item's event
            // listener second. A show failure is reported with code -1 to both.
            mSrc.bindEvent(contentView, clickViews, new IMultiAdObject.ADEventListener() {
                @Override
                public void onADExposed() {
                    AMPSLogUtil.d("amps_log_tag", "QMSDK loadUnifiedNativeAd onADExposed");
                    if (mAdapter != null) {
                        mAdapter.onAdShow();
                    }

                    if (mAdEventListener != null) {
                        mAdEventListener.onADExposed();
                    }
                }

                @Override
                public void onAdClick() {
                    AMPSLogUtil.d("amps_log_tag", "QMSDK loadUnifiedNativeAd onAdClicked");

                    if (mAdapter != null) {
                        mAdapter.onAdClicked();
                    }

                    if (mAdEventListener != null) {
                        mAdEventListener.onADClicked();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    AMPSLogUtil.d("amps_log_tag", "QMSDK loadUnifiedNativeAd onAdFailed msg:" + s);
                    if (mAdapter != null) {
                        mAdapter.onAdShowFailed("-1", s);
                    }

                    if (mAdEventListener != null) {
                        mAdEventListener.onADExposeError(-1, s);
                    }
                }
            });
        }

        // 视频view
        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewL, AMPSUnifiedVideoListener videoListener) {
            if (mSrc == null || mContext == null || mediaViewL == null) {
                return;
            }
            // The video view is built from the stored context, not the activity argument, and is
            // appended to the stub.
            View videoView = mSrc.getVideoView(mContext);
            if (videoView == null) {
                return;
            }
            mediaViewL.addView(videoView);
        }

        @Override
        public String getAdSourceLogoUrl() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getQMLogo();
        }

        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if (mSrc == null) {
                return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }
            // Material codes are grouped into patterns: 1, 2 and 6 become text-image, 3 becomes
            // three images, and 4, 9 and 12 become video. Any other code, for example 5, becomes
            // unknown.
            int patternType = mSrc.getMaterialType();
            switch (patternType) {
                case 1:
                case 2:
                case 6:
                    return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
                case 3:
                    return AMPSUnifiedPattern.AD_PATTERN_3_IMAGES;
                case 4:
                case 9:
                case 12:
                    return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
                default:
                    return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }
        }

        @Override
        public String getTitle() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getTitle();
        }

        @Override
        public String getDesc() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getDesc();
        }

        @Override
        public String getIconUrl() {
            if (mSrc == null) {
                return null;
            }
            // Same URL as getAppIconUrl; both read the ad's app logo.
            return mSrc.getAppLogoUrl();
        }

        @Override
        public String getMainImageUrl() {
            if (mSrc == null) {
                return null;
            }
            List<String> imageUrls = mSrc.getImageUrls();
            // The first image URL serves as the main image; a null or empty list gives null.
            if (imageUrls != null && imageUrls.size() != 0) {
                return imageUrls.get(0);
            }
            return null;
        }

        @Override
        public List<String> getImagesUrl() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getImageUrls();
        }

        @Override
        public void destroy() {
            // mSrc is cleared, so isValid returns false after destroy.
            if (mSrc != null) {
                mSrc.destroy();
                mSrc = null;
            }

            // The QM ad is released before the base teardown runs.
            super.destroy();
        }

        @Override
        public AMPSAppDetail getAppDetail() {
            // The entry itself serves as both the app detail and the optimize controller, so app
            // details follow mSrc and return null after destroy.
            return this;
        }

        @Override
        public AMPSUnifiedOptimizeController getOptimizeController() {
            return this;
        }

        @Override
        public boolean isValid() {
            return mSrc != null;
        }

        @Override
        public String getAppName() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getAppName();
        }

        /**
         * Version, developer, privacy policy, permission and description all come from the ad's
         * AppInformation, and each is null when that object is absent.
         */
        @Override
        public String getAppVersion() {
            if (mSrc == null) {
                return null;
            }
            AppInformation information = mSrc.getAppInformation();
            if (information == null) {
                return null;
            }
            return information.getAppVersion();
        }

        @Override
        public String getAppDeveloper() {
            if (mSrc == null) {
                return null;
            }
            AppInformation information = mSrc.getAppInformation();
            if (information == null) {
                return null;
            }
            return information.getDevelopers();
        }

        @Override
        public String getAppIconUrl() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getAppLogoUrl();
        }

        @Override
        public String getAppPackageName() {
            if (mSrc == null) {
                return null;
            }
            return mSrc.getAppPackageName();
        }

        @Override
        public String getAppPrivacyPolicy() {
            if (mSrc == null) {
                return null;
            }
            AppInformation information = mSrc.getAppInformation();
            if (information == null) {
                return null;
            }
            return information.getPrivacyProtocolUrl();
        }

        @Override
        public String getAppPermissionInfo() {
            if (mSrc == null) {
                return null;
            }
            AppInformation information = mSrc.getAppInformation();
            if (information == null) {
                return null;
            }
            return information.getPermissionProtocolUrl();
        }

        @Override
        public String getAppDescription() {
            if (mSrc == null) {
                return null;
            }
            AppInformation information = mSrc.getAppInformation();
            if (information == null) {
                return null;
            }
            return information.getFunctionDescUrl();
        }
    }
}
