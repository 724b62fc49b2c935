/*
 * Adapts the IQY native ad SDK to the AMPS unified native ad model, covering both plain loading
 * and client-side bidding. Loading and bidding both start by handing this adapter to
 * BannerAdLoader.init, while loadAd builds an ad slot, asks the SDK for ads and reports either a
 * bid price or a plain load. mNativeAd holds the first returned ad and is the state shared by
 * loadAd, loadNetworkAd, isValid and destroy. Each returned ad is wrapped in IQYTransformEntry,
 * which answers field queries, binds views and relays click, show, close, download and video
 * events back to the adapter and AMPS listeners.
 */
package xyz.calretra.amps.adapter.iqy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyAppComplianceInfo;
import com.mcto.sspsdk.IQyAppDownloadListener;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;

import java.util.List;

import loader.BannerAdLoader;

import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError;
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
import xyz.calretra.amps.adapter.iqy.inter.IQYBaseAdapter;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class IQYUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<IQyNativeAd> implements IQYBaseAdapter {
    /**
     * First ad from the most recent successful load, or null before any load, after an empty
     * result and after destroy; isValid reports on it and loadNetworkAd uses it to skip a second
     * request after a won bid.
     */
    private IQyNativeAd mNativeAd;

    /**
     * The base class is torn down first, then the held SDK ad is destroyed and cleared, so isValid
     * returns false afterwards.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    /**
     * Builds a native slot for mSpaceId requesting adCount ads, then loads it asynchronously;
     * success goes to onNativeAdLoad and failure to onError.
     */
    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag","IQY start loadAd spaceId:" + mSpaceId);
        // Without a context no SDK client can be created, so the request fails at once with the
        // generic channel request-fail code and message.
        if (mContext == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        IQYNative iqyNative = QySdk.getAdClient().createAdNative(mContext);
        QyAdSlot slot = QyAdSlot.newQyNativeAdSlot()
                .codeId(mSpaceId)
                .adType(2)
                .adCount(adCount)
                .build();
        // A null client from the SDK is reported with the same request-fail code as a missing
        // context, so the two cases look the same to callers.
        if (iqyNative == null) {
            onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_FAIL.getErrorMsg());
            return;
        }
        iqyNative.loadNativeAd(slot,new IQYNative.QYNativeAdListener() {
            @Override
            public void onNativeAdLoad(List<IQyNativeAd> adList) {
                AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onNativeAdLoad");
                // The whole list is converted before mNativeAd is set, so an empty or null list
                // still passes through conversion and leaves mNativeAd null.
                convertAdapterResponse(adList);
                mNativeAd = adList != null && adList.size() > 0 ? adList.get(0) : null;
                int ecpm = 0;
                try {
                    // The price comes from the first ad's "price" extra as a string, for example
                    // "1200" gives 1200 and "-5" becomes 0 on the next line. If parsing throws,
                    // ecpm keeps its initial 0 because the assignment never completes.
                    ecpm =  adList != null && adList.size() > 0 ? Integer.valueOf((String) adList.get(0).getAdExtra().get("price")) : 0;
                    ecpm = ecpm >= 0 ? ecpm : 0;
                }catch (Throwable e){
                    e.printStackTrace();
                }

                // In bidding mode the parsed price is reported as the client-side bid; otherwise
                // the result is announced as an ordinary load.
                if(isBidding){
                    onC2SBiddingSuccess(ecpm);
                }else {
                    onAdLoad();
                }
            }

            @Override
            public void onError(int code, String message) {
                AMPSLogUtil.d("amps_log_tag","SigmobSDK loadNativeUnifiedAd onAdError code:" + code + ";message:" + message);
                // The SDK's integer code is passed on as a string, together with its message.
                onAdFailed(String.valueOf(code),message);
            }
        });
    }

    /**
     * After the base class records the bid request, the bid goes through the same SDK
     * initialization path as a normal load.
     */
    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, adapterModel, biddingListener);
        initSDK(mInitAdapterConfig,mTimeout);
    }

    /**
     * Wraps one SDK ad in an entry priced at the configured mAdEcpm, or in bidding mode at the
     * ad's own "price" extra.
     */
    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(IQyNativeAd responseEntry) {
        int price = mAdEcpm;
        try {
          if(isBidding){
              // A price string that is not an integer, such as "12.5", raises
              // NumberFormatException, and the entry keeps mAdEcpm instead. Unlike loadAd, a
              // negative price is not raised to zero here.
              price = Integer.valueOf((String) responseEntry.getAdExtra().get("price"));
          }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new IQYTransformEntry(responseEntry,mContext,price,this);
    }

    /**
     * Entry point when the ad is actually to be served after mediation.
     */
    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener unifiedNativeAdAdapterListener) {
        super.loadNetworkAd(context, adapterModel, unifiedNativeAdAdapterListener);
        // A won bid already holds a loaded ad, so load success is reported again without a second
        // SDK request; every other case starts from initialization.
        if(isBidding && mNativeAd != null){
            //直接回调广告加载完成
            onAdLoad();
        }else{
            //初始化SDK
            initSDK(mInitAdapterConfig,mTimeout);
        }
    }

    /**
     * Delegates initialization to BannerAdLoader with this adapter, the init config and the
     * timeout.
     */
    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig, int timeout) {
        BannerAdLoader.init(IQYUnifiedNativeAdapter.this,initAdapterConfig,timeout);
    }

    /**
     * Reflects only whether an ad was kept from the last load, not whether it has been shown or
     * has expired.
     */
    @Override
    public boolean isValid() {
        return mNativeAd != null;
    }

    /**
     * 自渲染广告内部实现类，提供自渲染广告的View绑定、事件触发等能力，继承了AMPSBaseTransformEntry
     */
    public static class IQYTransformEntry extends AMPSBaseTransformEntry {

        /**
         * The wrapped SDK ad; every getter checks it for null and returns null, 0 or nothing when
         * it is missing.
         */
        private IQyNativeAd mSrc;

        /**
         * The third base-constructor argument is passed as null and the adapter is kept so that
         * interaction callbacks can reach it as mAdapter.
         */
        private IQYTransformEntry(IQyNativeAd src, Context context, int adEcpm, AMPSUnifiedNativeAdapter adapter) {
            super(context, adEcpm, null, adapter);
            this.mSrc = src;
        }

        /**
         * 获取广告应用详情对象
         * @return
         */
        @Override
        public AMPSAppDetail getAppDetail() {
            // The entry itself implements the app detail, so the getApp* methods below supply its
            // fields.
            return this;
        }

        /**
         * 获取广告应用下载最佳状态信息类
         * @return
         */
        @Override
        public AMPSUnifiedOptimizeController getOptimizeController() {
            // The entry itself also serves as the optimize controller, so getOptimizeShakeView
            // below is its implementation.
            return this;
        }

        /**
         * 判断当前自渲染广告是否可用
         * @return
         */
        @Override
        public boolean isValid() {
            return mSrc != null;
        }

        /**
         * 暂停广告（广义）
         */
        @Override
        public void pause() {
        }

        /**
         * 恢复广告（广义）
         */
        @Override
        public void resume() {
        }

        /**
         * 销毁当前广告对象
         */
        @Override
        public void destroy() {
            // The SDK ad is destroyed before the base entry so the base teardown runs after the
            // SDK object has been released.
            if(mSrc != null){
                mSrc.destroy();
            }
            super.destroy();
        }

        /**
         * 提供广告源来源标准
         * @return
         */
        @Override
        public View getAdSourceLogo() {
            // Builds a small label view each time it is called; without an ad or a context there
            // is nothing to label, so null is returned.
            if(mSrc == null || mContext == null){
                return null;
            }
            TextView sourceView = new TextView(mContext);
            sourceView.setText("IQY");
            sourceView.setTextColor(Color.parseColor("#FFFFFF"));
            sourceView.setPadding(5,4,5,4);
            // The ARGB value has alpha 0x33, giving a mostly transparent black backing behind the
            // white text.
            sourceView.setBackgroundColor(Color.parseColor("#33000000"));
            sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
            sourceView.setGravity(Gravity.CENTER);
            return sourceView;
        }

        /**
         * 获取广告标题
         * @return
         */
        @Override
        public String getTitle() {
            if(mSrc == null){
                return null;
            }
            return mSrc.getTitle();
        }

        /**
         * 获取广告描述
         * @return
         */
        @Override
        public String getDesc() {
            if(mSrc == null){
                return null;
            }
            // The SDK ad supplies no description here, so a present ad yields an empty string
            // while a missing ad yields null.
            return "";
        }

        /**
         * 获取广告Icon图Url
         * @return
         */
        @Override
        public String getIconUrl() {
            if(mSrc == null){
                return null;
            }
            // The icon URL comes from the ad's icon image object; getAppIconUrl returns the same
            // value.
            return mSrc.getIcon().getHttpUrl();
        }

        /**
         * 获取广告的按钮文字描述（如立即下载）
         * @return
         */
        @Override
        public String getActionButtonText() {
            if(mSrc == null){
                return null;
            }
            return mSrc.getButtonText();
        }

        /**
         * 获取广告主图url集合
         * @return
         */
        @Override
        public List<String> getImagesUrl() {
            // Always null, so callers get no image list and must rely on getMainImageUrl.
            return null;
        }

        /**
         * 获取广告的主图url
         * @return
         */
        @Override
        public String getMainImageUrl() {
            if(mSrc == null){
                return null;
            }
            // The main image is taken from the ad's cover image.
            return mSrc.getCoverImage().getHttpUrl();
        }

        /**
         * 获取广告主图宽
         * @return
         */
        @Override
        public int getImageWidth() {
            if(mSrc == null){
                return 0;
            }
            // Width and height come from the SDK ad itself and are 0 when no ad is held.
            return mSrc.getWidth();
        }

        /**
         * 获取广告主图高
         * @return
         */
        @Override
        public int getImageHeight() {
            if(mSrc == null){
                return 0;
            }
            return mSrc.getHeight();
        }

        /**
         * 流量类型
         * @return
         */
        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if(mSrc == null){
                return null;
            }
            // Template types 1 and 3 are treated as video and 0, 2, 4 and 5 as text with image;
            // any other value maps to unknown. bindAdToMediaView uses the same 1 and 3 test, so
            // both places must change together.
            switch (mSrc.getTemplateType()){
                case 3:
                case 1:
                    return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
                case 0:
                case 2:
                case 4:
                case 5:
                    return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
                default:
                    return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }
        }

        /**
         * 获取应用名称
         * @return
         */
        @Override
        public String getAppName() {
            if(mSrc == null){
                return null;
            }

            IQyAppComplianceInfo info = mSrc.getAppComplianceInfo();
            // The app name is read from the ad's compliance info, and null is returned when that
            // info is absent.
            return info!=null?info.getAppName():null;
        }

        /**
         * 获取应用版本号
         * @return
         */
        @Override
        public String getAppVersion() {
            if(mSrc == null){
                return null;
            }
            IQyAppComplianceInfo info = mSrc.getAppComplianceInfo();
            // Null is returned whether or not compliance info exists, so callers always see no
            // version.
            return null;
        }

        /**
         * 获取应用大小
         * @return
         */
        @Override
        public String getAppSize() {
            if(mSrc == null){
                return null;
            }

            IQyAppComplianceInfo info = mSrc.getAppComplianceInfo();
            // Existing compliance info yields an empty string rather than a size, and missing info
            // yields null.
            return info!=null?"":null;
        }

        /**
         * 获取应用开发商
         * @return
         */
        @Override
        public String getAppDeveloper() {
            if(mSrc == null){
                return null;
            }
            IQyAppComplianceInfo info = mSrc.getAppComplianceInfo();
            return null;
        }

        /**
         * 获取应用权限信息
         * @return
         */
        @Override
        public String getAppPermissionInfo() {
            if(mSrc == null){
                return null;
            }

            IQyAppComplianceInfo info = mSrc.getAppComplianceInfo();
            return null;
        }

        /**
         * 获取应用隐私协议
         * @return
         */
        @Override
        public String getAppPrivacyPolicy() {
            if(mSrc == null){
                return null;
            }
            IQyAppComplianceInfo info = mSrc.getAppComplianceInfo();
            return null;
        }

        /**
         * 获取应用功能介绍
         * @return
         */
        @Override
        public String getAppDescription() {
            if(mSrc == null){
                return null;
            }
            IQyAppComplianceInfo info = mSrc.getAppComplianceInfo();
            return null;
        }

        /**
         * 获取应用ICON  URL
         * @return
         */
        @Override
        public String getAppIconUrl() {
            if(mSrc == null){
                return null;
            }
            // Reuses the ad's icon URL, so this always equals getIconUrl.
            return mSrc.getIcon().getHttpUrl();
        }

        /**
         * 创建优选方案view
         * @param x
         * @param y
         * @return
         */
        @Override
        public View getOptimizeShakeView(int x, int y) {
            IQyAppComplianceInfo info = mSrc.getAppComplianceInfo();
            // No shake view is provided, so callers always receive null.
            return null;
        }

        /**
         * view渲染实现
         * @param activity
         * @param adContainer
         * @param clickViews
         * @param creativeViews
         */
        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer adContainer, List<View> clickViews, List<View> creativeViews) {
            if(mSrc == null){
                return;
            }
            // Only click-through type 11 gets a download listener, and its progress, pause,
            // finish, failure and install events are forwarded to mDownloadListener when one is
            // set.
            if(mSrc.getClickThroughType() == 11){
                mSrc.setDownloadListener(new IQyAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(float v, String s) {
                        if (mDownloadListener != null) {
                            // The SDK's float progress is cut to an int before forwarding, for
                            // example 42.7 becomes 42.
                            mDownloadListener.onDownloadProgressUpdate((int) v);
                        }
                    }

                    @Override
                    public void onDownloadPaused(float v, String s) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadPaused((int) v);
                        }
                    }

                    @Override
                    public void onDownloadFinished(String s) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadFinished();
                        }
                    }

                    @Override
                    public void onDownloadFailed(String s) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadFailed();
                        }
                    }

                    @Override
                    public void onInstalled(String s) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onInstalled();
                        }
                    }
                });
            }
            // Registers the container, click views and creative views with the SDK, passing null
            // for the two middle arguments; the listener turns SDK events into adapter and AMPS
            // listener callbacks.
            mSrc.registerViewForInteraction(adContainer, clickViews, creativeViews, null, null, new IQyNativeAd.IQyNativeAdInteractionListener() {
                @Override
                public void onAdClicked(View view, IQyNativeAd iQyNativeAd) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onAdClicked");
                    // A click is reported to the adapter and to the AMPS event listener, each only
                    // when it is set.
                    if(mAdapter != null) {
                        mAdapter.onAdClicked();
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADClicked();
                    }
                }

                // Button clicks are ignored here.
                @Override
                public void onAdButtonClick(View view, IQyNativeAd iQyNativeAd) {

                }

                // Closing the ad is reported to the adapter as a dismiss; the AMPS event listener
                // is not told.
                @Override
                public void onAdClose(IQyNativeAd iQyNativeAd) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onAdClose");
                    if (mAdapter != null) {
                        mAdapter.onAdDismiss();
                    }
                }

                @Override
                public void onAdShow(IQyNativeAd iQyNativeAd) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onAdShow");
                    // A show is reported to the adapter and, when set, to the AMPS event listener
                    // as an exposure.
                    if (mAdapter != null) {
                        mAdapter.onAdShow();
                    }

                    if(null != mAdEventListener){
                        mAdEventListener.onADExposed();
                    }
                }
            });
        }

        /**
         * 视频广告组件渲染实现 非视频广告则不回调或者回调空
         * @param activity
         * @param mediaView
         * @param videoListener
         */
        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaView, AMPSUnifiedVideoListener videoListener) {
            if(mSrc == null){
                return;
            }
            if(mediaView == null){
                return;
            }
            // Image templates return without touching the stub, so the video listener is never
            // called for them.
            if (!(mSrc.getTemplateType() == 1 || mSrc.getTemplateType() == 3)) {
                return;
            }
            // The SDK's ad view plays the video (as ad.feed.NativeAdItem.getVideoView takes it).
            View videoView = mSrc.getAdView();
            if (videoView != null) {
                mediaView.addView(videoView);
            }
            // Maps the SDK video lifecycle onto the AMPS video listener, checking for null on
            // every event.
            mSrc.setAppVideoAdListener(new IQyNativeAd.IQyVideoAdListener() {
                @Override
                public void onVideoLoad(IQyNativeAd iQyNativeAd) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onVideoLoad");
                    if (videoListener != null) {
                        videoListener.onVideoReady();
                    }
                }

                @Override
                public void onVideoError(IQyNativeAd iQyNativeAd, int i, int i1) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onVideoError");
                    // The SDK's two error integers are dropped, and every video error is reported
                    // as code -1 with a fixed message.
                    AMPSUnifiedNativeAdError error = new AMPSUnifiedNativeAdError(-1, "IQY video error");
                    if (videoListener != null) {
                        videoListener.onVideoError(error);
                    }
                }

                @Override
                public void onVideoAdStartPlay(IQyNativeAd iQyNativeAd) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onVideoAdStartPlay");
                    if (videoListener != null) {
                        videoListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoAdPaused(IQyNativeAd iQyNativeAd) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onVideoAdPaused");
                    if (videoListener != null) {
                        videoListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoAdContinuePlay(IQyNativeAd iQyNativeAd) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onVideoAdContinuePlay");
                    if (videoListener != null) {
                        videoListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoAdComplete(IQyNativeAd iQyNativeAd) {
                    AMPSLogUtil.d("amps_log_tag","IQY loadNativeUnifiedAd onVideoAdComplete");
                    if (videoListener != null) {
                        videoListener.onVideoCompleted();
                    }
                }

                // Progress updates are ignored, so the AMPS listener gets no playback position.
                @Override
                public void onProgressUpdate(IQyNativeAd iQyNativeAd, long l, long l1) {

                }
            });

        }

    }
}
