/*
 * Adapts the network SDK's native ads to the framework's unified native ad interface. initSDK,
 * reached from both loadNetworkAd and startBid, initializes the shared FLInitMediation singleton
 * and creates a NativeAd2. That loader's listener converts the returned NativeAdData list through
 * convertAdapterResponse into FLTransformEntry items, stores the list, and then reports either a
 * bid price or a plain load. Each FLTransformEntry wraps one NativeAdData, answers the unified
 * getters from it, and forwards exposure, click, close and download events once
 * bindAdToRootContainer has run. Win and loss notices always target the first item of the stored
 * list.
 */
package xyz.calretra.amps.adapter.fl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galtedor.adsdk.nativ.NativeAdData;

import ad.feed.AdInteractionListener;

import java.util.List;

import app.nativead2.NativeAd2;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;
import xyz.calretra.amps.ad.unified.inter.AMPSVideoConfig;
import xyz.calretra.amps.ad.unified.view.AMPSRootInsertHelper;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class FLUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<NativeAdData> {
    /**
     * Holds the ads from the most recent successful load. A non-empty list makes isValid true and
     * lets a client-side-bidding loadNetworkAd reuse them; destroy clears the list and nulls it.
     */
    private List<NativeAdData> nativeUnifiedADDataList;
    /**
     * Holds the loader, which every loadUnifiedNativeAd call replaces.
     */
    private NativeAd2 mNativeAd;
    /**
     * A per-ad item handed to callers. It wraps one NativeAdData, and its getters return null
     * whenever that data is absent.
     */
    public static class FLTransformEntry extends AMPSBaseTransformEntry {
        private NativeAdData mSrc;

        /**
         * The constructor is private, so entries come only from convertEntryFromAdapterResponse,
         * which chooses adn; the null third argument is passed to the base class unchanged.
         */
        private FLTransformEntry(NativeAdData nativeUnifiedADData, Context context, int adn, AMPSUnifiedNativeAdapter adapter) {
            super(context, adn, null,adapter);
            this.mSrc = nativeUnifiedADData;

        }

        @Override
        public boolean isValid() {
            return mSrc != null;
        }

        @Override
        public String getTitle() {

            if (mSrc == null)
                return null;
            return mSrc.getTitle();
        }

        @Override
        public String getDesc() {

            if (mSrc == null)
                return null;
            return mSrc.getDescription();
        }

        @Override
        public String getMainImageUrl() {

            if (mSrc == null)
                return null;
            return mSrc.getLandingUrl();
        }

        @Override
        public String getIconUrl() {
            if (mSrc == null)
                return null;
            return mSrc.getAdvertiserName();
        }

        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if (mSrc == null)
                return null;
            // material type: 0 text/image, 1 video
            int patternType = mSrc.getMediaType();
            // Media type 1 maps to video and 0 to text-image; any other value, for example 2,
            // leaves the switch and yields the unknown pattern.
            switch (patternType) {
                case 1:
                    return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
                case 0:

                    return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
            }
            return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
        }

        @Override
        public AMPSAppDetail getAppDetail() {
            // The entry itself is the app detail, so the app getters further down supply those
            // values.
            return this;
        }

        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub viewStub, AMPSUnifiedVideoListener videoListener) {
            // The method returns quietly when the data, the stub or the SDK's video view is
            // missing; otherwise the SDK view is added to the stub.
            if (mSrc == null || viewStub == null) {
                return;
            }
            View videoView = mSrc.getVideoView(activity);
            if (videoView == null) {
                return;
            }

            viewStub.addView(videoView);
        }

        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer rootView, List<View> clickViews, List<View> creativeView) {
            if (mSrc == null ){
                return;
            }
            // The helper places the SDK's root view into rootView before registerViews is called
            // on that same rootView.
            View adView = mSrc.getAdRootView(activity);

            AMPSRootInsertHelper.insertRootView(rootView,adView);

            // registers the views with the SDK and sets the event listener
            mSrc.registerViews(rootView, clickViews, creativeView);
            // Download callbacks are forwarded only when a download listener is set. The video
            // callbacks, onStop and onCancel do nothing.
            mSrc.setInteractionListener(new AdInteractionListener() {
                @Override
                public void onProgressUpdate(int i) {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadProgressUpdate(i);
                    }
                }

                @Override
                public void onInstalled() {
                    if (mDownloadListener != null) {
                        mDownloadListener.onInstalled();
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFinished();
                    }
                }

                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onVideoPlayPause() {
                }

                @Override
                public void onVideoPlayError(int i) {

                }

                @Override
                public void onVideoPlayComplete() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onDownloadFailed() {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFailed();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onADExposed() {
                    AMPSLogUtil.d("amps_log_tag", "FengLan loadUnifiedNativeAd onAdShow");
                    // Exposure notifies the owning adapter first and then the item's event
                    // listener, each only if it is set.
                    if(mAdapter != null){
                        mAdapter.onAdShow();
                    }
                    if (null != mAdEventListener) {
                        mAdEventListener.onADExposed();
                    }
                }

                @Override
                public void onADClosed() {
                    AMPSLogUtil.d("amps_log_tag", "FengLan loadUnifiedNativeAd onAdClose");
                    // Closing empties the container before the dismissal is reported to the
                    // adapter.
                    rootView.removeAllViews();
                    mAdapter.onAdDismiss();
                }

                @Override
                public void onADClicked() {
                    AMPSLogUtil.d("amps_log_tag", "FengLan loadUnifiedNativeAd onAdClicked");
                    if(mAdapter != null){
                        mAdapter.onAdClicked();
                    }
                    if (null != mAdEventListener) {
                        mAdEventListener.onADClicked();
                    }
                }
            });
        }


        @Override
        public String getAppName() {
            // Each app getter returns null without data; otherwise it passes one NativeAdData
            // field through unchanged.
            if (mSrc == null)
                return null;
            return mSrc.getTrackingUrl();
        }

        @Override
        public String getAppVersion() {
            if (null == mSrc) {
                return null;
            }
            return mSrc.getAppName();
        }

        @Override
        public String getAppDeveloper() {
            if (null == mSrc) {
                return null;
            }

            return mSrc.getSubtitle();
        }

        @Override
        public String getAppSize() {
            if (null == mSrc) {
                return null;
            }

            // The priority number becomes its decimal string, for example 3 becomes "3". While
            // data exists, this getter never returns null.
            return "" + mSrc.getPriority();
        }

        @Override
        public String getAppPermissionInfo() {

            if (null == mSrc) {
                return null;
            }

            return mSrc.getActionText();
        }

        @Override
        public String getAppDescription() {
            if (null == mSrc) {
                return null;
            }

            return mSrc.getHintText();
        }

        @Override
        public void destroy() {
            // Without data the method returns before super.destroy, so the base cleanup runs only
            // for entries that hold an ad.
            if (mSrc == null)
                return;
            mSrc.destroy();
            super.destroy();
        }
    }

    /*****
     * 数据填充
     *******/
    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(NativeAdData result) {
        // Volume on means not muted: isVolumeOn true gives false as the first argument. The
        // maximum video time is copied in as well.
        AMPSVideoConfig videoOption = new AMPSVideoConfig(!isVolumeOn, autoPlayPolicy);
        videoOption.setVideoMaxTime(videoMaxTime);
        // Outside bidding the configured mAdEcpm is used. In bidding the item's own price replaces
        // it, so mAdEcpm 100 with getPrice() 250 gives 250.
        int adn = mAdEcpm;
        if (isBidding){
            adn = result.getPrice();
        }
        return new FLTransformEntry(result, mContext, adn,FLUnifiedNativeAdapter.this);
    }

    @Override
    public void destroy(){
        // Base cleanup runs first; then the list is emptied and dropped, so isValid turns false.
        super.destroy();
        if (null != nativeUnifiedADDataList) {
            nativeUnifiedADDataList.clear();
            nativeUnifiedADDataList = null;
        }
    }

    @Override
    public boolean isValid() {
        return (null != nativeUnifiedADDataList && !nativeUnifiedADDataList.isEmpty());
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener amNativeAdapterListener) {
        super.loadNetworkAd(context, adapterModel, amNativeAdapterListener);
        // For a client-side bidding source, a non-empty list means the bid already loaded the ads,
        // so success is reported without a new request. In every other case a new load starts.
        if(isC2SAdSource()){
            if (null != nativeUnifiedADDataList && !nativeUnifiedADDataList.isEmpty()) {
                onAdLoad();
                return;
            }
        }
        initSDK();
    }

    @Override
    public void sendLossNotice(AMPSBidResult bidResult) {
        try {
            // A missing bid result or an empty list ends quietly. Only the first item gets the
            // notice, and exceptions are caught and printed.
            if (null == bidResult) {
                return;
            }
            if (null == nativeUnifiedADDataList || nativeUnifiedADDataList.isEmpty()) {
                return;
            }
            NativeAdData nativeADData = nativeUnifiedADDataList.get(0);
            if (null == nativeADData) {
                return;
            }
            nativeADData.sendLossNotification(bidResult.getWinPrice(), FLInitMediation.getInstance().getLossReason(bidResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendWinNotice(AMPSBidResult bidResult) {
        try {
            // Only the first loaded item gets the win notice. A null bidResult makes getWinPrice
            // throw, and the catch block prints that exception.
            if (null == nativeUnifiedADDataList || nativeUnifiedADDataList.isEmpty()) {
                return;
            }
            NativeAdData nativeADData = nativeUnifiedADDataList.get(0);
            if (null == nativeADData) {
                return;
            }
            nativeADData.sendWinNotification(bidResult.getWinPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, adapterModel, biddingListener);
        initSDK();
    }

    private void initSDK() {
        // Initialization is requested with a null second argument, and loading starts right after
        // the call returns.
        FLInitMediation.getInstance().initSDK(mInitAdapterConfig,null);
        loadUnifiedNativeAd();
    }

    private void loadUnifiedNativeAd(){

        AMPSLogUtil.d("amps_log_tag", "FengLan loadUnifiedNativeAd  " + mSpaceId);
        // The loader uses the configured express width and height. Each call replaces mNativeAd
        // and its listener.
        mNativeAd = new NativeAd2(mContext, mSpaceId, expressViewWidth, expressViewHeight, 1, new NativeAd2.NativeAdListener2() {
            @Override
            public void onADLoaded(List<NativeAdData> list) {
                AMPSLogUtil.d("amps_log_tag", "FengLan loadUnifiedNativeAd onADLoaded ");

                // The items are converted before the list is stored. The price is read only from
                // the first item and stays 0 if that item is null.
                if (null != list && !list.isEmpty()) {
                    convertAdapterResponse(list);
                    nativeUnifiedADDataList = list;
                    int ecpm = 0;
                    NativeAdData nativeADData = nativeUnifiedADDataList.get(0);
                    if(nativeADData!=null){

                        // bid price reported by the SDK
                        ecpm = nativeADData.getPrice();
                    }
                    // A client-side bidding source reports the price and waits for the auction;
                    // otherwise readiness is reported directly.
                    if (isC2SAdSource()) {
                        onC2SBiddingSuccess(ecpm);
                    } else {
                        onAdLoad();
                    }
                } else {

                    // A null or empty result is reported as the ad-is-null channel error.
                    AMPSErrorCode.ChannelErrorEnum errorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL;
                    onAdFailed(errorEnum.getErrorCode(),errorEnum.getErrorMsg());
                }
            }

            @Override
            public void onADError(int i) {
                AMPSLogUtil.d("amps_log_tag", "FengLan onADError: "+i);
                // The numeric SDK code becomes the error-code string with an empty message, and no
                // fill gets an empty code and message.
                onAdFailed(String.valueOf(i),"");
            }

            @Override
            public void onNoAD() {
                AMPSLogUtil.d("amps_log_tag", "FengLan onNoAD ");
                onAdFailed("","");
            }
        });
        // Muting is the inverse of isVolumeOn, and autoplay is on only when volume is on, so
        // volume off gives a muted ad that does not autoplay.
        mNativeAd.setMuted(!isVolumeOn);
        mNativeAd.setAutoPlay(isVolumeOn);
        // starts loading the native ad
        mNativeAd.pause();
    }
}
