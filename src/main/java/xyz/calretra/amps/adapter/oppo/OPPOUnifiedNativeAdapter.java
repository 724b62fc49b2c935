/*
 * Wraps the OPPO (HeyTap mobad) native advance ad in the AMPS unified native ad contract. loadAd
 * creates a NativeAdvanceAd whose load listener either reports a failure or passes the returned
 * data list to convertAdapterResponse and then signals a bid price or a plain load.
 * convertEntryFromAdapterResponse wraps a single INativeAdvanceData in a SigmobTransformEntry.
 * That entry exposes the ad's text, image URLs, pattern and compliance details, binds the ad into
 * the caller's views, and forwards click, exposure and video events to the adapter and the event
 * listener. In bidding, startBid initializes the SDK, and a later loadNetworkAd reports the ad
 * already held instead of initializing again.
 */
package xyz.calretra.amps.adapter.oppo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.ArrayList;
import java.util.List;

import of.BannerAdLoader;

import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedOptimizeController;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;
import xyz.calretra.amps.ad.unified.view.AMPSRootInsertHelper;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.oppo.inter.OPPOBaseAdapter;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.imageloader.ImageLoader;

public class OPPOUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<INativeAdvanceData> implements OPPOBaseAdapter {
    /**
     * Loader created by loadAd and cleared by destroy. isValid and loadNetworkAd branch on whether
     * it is set, and onAdSuccess treats a null value as a destroyed adapter and reports a failure.
     */
    private NativeAdvanceAd mNativeAd;

    /**
     * Adapts one OPPO data item to the unified item interface and returns itself as both the app
     * detail and the optimize controller. Once destroy clears mSrc, every getter returns null and
     * both bind methods do nothing.
     */
    public static class SigmobTransformEntry extends AMPSBaseTransformEntry {
        private INativeAdvanceData mSrc;

        /**
         * Private, so instances come only from convertEntryFromAdapterResponse, which supplies the
         * ecpm. The third superclass argument is always passed as null here.
         */
        private SigmobTransformEntry(INativeAdvanceData mSrc, Context context, int ecpm, AMPSUnifiedNativeAdapter adapter) {
            super(context, ecpm, null, adapter);
            this.mSrc = mSrc;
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

            // Only the first icon file is used. A null or empty icon list gives null rather than
            // an exception.
            List<INativeAdFile> iconList = mSrc.getIconFiles();

            if (iconList == null || iconList.size() == 0) {
                return null;
            }

            return iconList.get(0).getUrl();
        }

        @Override
        public String getMainImageUrl() {

            if (mSrc == null) {
                return null;
            }

            List<INativeAdFile> imgUrlList = mSrc.getImgFiles();

            if (imgUrlList != null && imgUrlList.size() > 0) {//默认单图，取第一个
                return imgUrlList.get(0).getUrl();
            }

            return null;
        }

        @Override
        public List<String> getImagesUrl() {

            if (mSrc == null) {
                return null;
            }

            // Stays null when there are no image files, so callers get null, not an empty list.
            // Otherwise it holds one entry per file in SDK order, including any null URLs.
            List<String> list = null;

            List<INativeAdFile> imgUrlList = mSrc.getImgFiles();

            if (imgUrlList != null && imgUrlList.size() > 0) {
                list = new ArrayList<>();
                for (INativeAdFile adiInfo : imgUrlList) {
                    list.add(adiInfo.getUrl());
                }
            }

            return list;
        }

        @Override
        public AMPSUnifiedPattern getAdPattern() {

            if (mSrc == null) {
                return null;
            }

            // The pattern is chosen only from the creative type. For example, 7 gives
            // AD_PATTERN_3_IMAGES, 16 gives AD_PATTERN_VIDEO, and any value not listed, such as 1,
            // gives AD_PATTERN_UNKNOWN.
            int creativeType = mSrc.getCreativeType();

            if (creativeType == 6 || creativeType == 7 || creativeType == 8 || creativeType == 3 || creativeType == 15) {//图片
                return AMPSUnifiedPattern.AD_PATTERN_3_IMAGES;
            }else if (creativeType == 13 || creativeType == 16) {//视频
                return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
            }

            return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
        }

        @Override
        public String getActionButtonText() {

            if (mSrc == null) {
                return null;
            }

            return mSrc.getClickBnText();
        }

        @Override
        public AMPSAppDetail getAppDetail() {
            // Returning this works because the entry itself implements getAppDeveloper,
            // getAppVersion and getAppName, which read the compliance info.
            return this;
        }

        @Override
        public AMPSUnifiedOptimizeController getOptimizeController() {
            return this;
        }

        @Override
        public boolean isValid() {
            // True from construction until destroy releases and clears the data.
            return mSrc != null;
        }

        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer rootContainer, List<View> clickViews, List<View> creativeViews) {

            if (mSrc == null) {
                return;
            }

            //创建 NativeAdvanceContainer 容器
            NativeAdvanceContainer nativeAdvanceContainer = new NativeAdvanceContainer(activity);

            //插入自己创建的 nativeAdvanceContainer 到 AMPSUnifiedRootContainer 的第一层
            AMPSRootInsertHelper.insertRootView(rootContainer, nativeAdvanceContainer);

            // 组装可点击控件信息
            //SDK将根据相应点击信息（clickViews）进行点击区域的组装，预期点击效果
            //创意展示所需图片/视频/标签等信息（creativeViews）由SDK处理
            mSrc.bindToView(activity, nativeAdvanceContainer, clickViews, creativeViews);

            // The listener is attached after binding. Each callback notifies the adapter first and
            // then the event listener, and each of the two is skipped when null.
            mSrc.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onClick() {
                    AMPSLogUtil.d("amps_log_tag", "OPPOSDK loadUnifiedNativeAd onAdClicked");

                    if (mAdapter != null) {
                        mAdapter.onAdClicked();
                    }

                    if (mAdEventListener != null) {
                        mAdEventListener.onADClicked();
                    }
                }

                @Override
                public void onShow() {
                    AMPSLogUtil.d("amps_log_tag", "OPPOSDK loadUnifiedNativeAd onShow");

                    if (mAdapter != null) {
                        mAdapter.onAdShow();
                    }

                    if (mAdEventListener != null) {
                        mAdEventListener.onADExposed();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // The SDK message s is not forwarded. For example, code 10 becomes
                    // onAdShowFailed("-1", "10") and onADExposeError(-1, "10").
                    AMPSLogUtil.d("amps_log_tag", "OPPOSDK loadUnifiedNativeAd onError errorCode:" + i);

                    if (mAdapter != null) {
                        mAdapter.onAdShowFailed("-1", String.valueOf(i));
                    }

                    if (mAdEventListener != null) {
                        mAdEventListener.onADExposeError(-1, String.valueOf(i));
                    }
                }
            });
        }

        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewStub, AMPSUnifiedVideoListener videoListener) {

            if (mSrc == null) {
                return;
            }

            if (mediaViewStub == null) {
                return;
            }

            // Only the two video creative types get a MediaView. For image creatives the stub is
            // left empty, so the images come from getImagesUrl or from the creativeViews passed to
            // bindAdToRootContainer.
            int creativeType = mSrc.getCreativeType();
            if (creativeType == 13 || creativeType == 16) {
                //初始化视图容器，用于承载SDK播放的视频/GIF/视频播封面
                MediaView mMediaView = new MediaView(activity);
                //设置宽高，用户可自定义
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                //展示view
                mediaViewStub.addView(mMediaView, layoutParams);
                //进行视频数据绑定
                mSrc.bindMediaView(activity, mMediaView, new INativeAdvanceMediaListener() {
                    @Override
                    public void onVideoPlayStart() {
                        // Each video callback is forwarded only when a video listener was
                        // supplied; a null listener is allowed and means the events are just
                        // logged.
                        AMPSLogUtil.d("amps_log_tag", "SigmobSDK onVideoPlayStart onVideoStart");

                        if (videoListener != null) {

                            videoListener.onVideoStart();
                        }
                    }

                    /**
                     * 视频播放已完成；
                     */
                    @Override
                    public void onVideoPlayComplete() {
                        AMPSLogUtil.d("amps_log_tag", "SigmobSDK onVideoPlayComplete onVideoCompleted");

                        if (videoListener != null) {
                            videoListener.onVideoCompleted();
                        }
                    }

                    /**
                     * 视频播放错误；
                     * i : 错误码
                     * s : 错误信息
                     */
                    @Override
                    public void onVideoPlayError(int i, String s) {
                        AMPSLogUtil.d("amps_log_tag", "SigmobSDK loadNativeUnifiedAd onVideoError");

                        // The SDK's error code and message are carried unchanged into the unified
                        // error.
                        AMPSUnifiedNativeAdError error = new AMPSUnifiedNativeAdError(i, s);

                        if (videoListener != null) {
                            videoListener.onVideoError(error);
                        }
                    }
                });
            }
        }

        /**
         * Prefers the SDK's logo file, loaded into a new ImageView. When the logo or its URL is
         * missing or empty, it returns a text badge instead. It returns null when either the data
         * or the context is missing.
         */
        @Override
        public View getAdSourceLogo() {

            if (mSrc == null || mContext == null) {
                return null;
            }

            INativeAdFile logoAdFile = mSrc.getLogoFile();

            String logoUrl = logoAdFile != null ? logoAdFile.getUrl() : null;

            if (TextUtils.isEmpty(logoUrl)) {
                // Fallback badge: white "OPPO" text at 8sp on a translucent black background.
                // setPadding takes pixels, so the 5 and 4 are raw pixels and are not scaled by
                // density.
                TextView dspLogoTextView = new TextView(mContext);

                dspLogoTextView.setText("OPPO");
                dspLogoTextView.setTextColor(Color.parseColor("#FFFFFF"));
                dspLogoTextView.setPadding(5,4,5,4);
                dspLogoTextView.setBackgroundColor(Color.parseColor("#33000000"));
                dspLogoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                dspLogoTextView.setGravity(Gravity.CENTER);

                return dspLogoTextView;
            }

            ImageView dspLogoImageView = new ImageView(mContext);

            // A new ImageLoader is created on each call and is given the URL and the target view.
            ImageLoader imageLoader = new ImageLoader();

            imageLoader.loadImage(dspLogoImageView, logoUrl);

            return dspLogoImageView;
        }

        @Override
        public void destroy() {

            // The data is released and then cleared, so a second destroy does not release it again
            // and later getters return null. Only after that is the base cleanup run.
            if (mSrc != null) {
                mSrc.release();
                mSrc = null;
            }
            super.destroy();
        }

        @Override
        public String getAppDeveloper() {

            if (mSrc == null) {
                return null;
            }

            // All three app detail getters read the same compliance info and return null when the
            // SDK provides none.
            INativeAdvanceComplianceInfo complianceInfo = mSrc.getComplianceInfo();

            if (complianceInfo != null) {
                return complianceInfo.getDeveloperName();
            }

            return null;
        }

        @Override
        public String getAppVersion() {

            if (mSrc == null) {
                return null;
            }

            INativeAdvanceComplianceInfo complianceInfo = mSrc.getComplianceInfo();

            if (complianceInfo != null) {
                return complianceInfo.getAppVersion();
            }

            return null;
        }

        @Override
        public String getAppName() {

            if (mSrc == null) {
                return null;
            }

            INativeAdvanceComplianceInfo complianceInfo = mSrc.getComplianceInfo();

            if (complianceInfo != null) {
                return complianceInfo.getAppName();
            }

            return null;
        }
    }


    /**
     * Called once per returned data item. Each entry carries its own price.
     */
    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(INativeAdvanceData response) {
        // Starts from the configured mAdEcpm. In bidding it is replaced by the item's own ECPM, so
        // items in one response can carry different prices.
        int price = mAdEcpm;
        try {
            if (isBidding) {
                price = response.getECPM();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new SigmobTransformEntry(response, mContext, price, OPPOUnifiedNativeAdapter.this);
    }

    @Override
    public void destroy() {
        // The base cleanup runs first and the loader is destroyed after it. Clearing the field
        // makes isValid false and makes a late onAdSuccess report CHANNEL_ERROR_AD_IS_NULL.
        super.destroy();

        if (mNativeAd != null) {
            mNativeAd.destroyAd();
            mNativeAd = null;
        }
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig config, int timeOut) {
        // Initialization is delegated to BannerAdLoader.initSDK, which receives this adapter
        // together with the config and timeout.
        BannerAdLoader.initSDK(this, config, timeOut);
    }

    @Override
    public boolean isValid() {
        return mNativeAd != null;
    }


    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "SigmobSDK start loadNativeUnifiedAd spaceId:" + mSpaceId);

        // A new NativeAdvanceAd is created for every load and stored in the field. The SDK
        // receives the load listener at construction time, before loadAd is called on it.
        mNativeAd = new NativeAdvanceAd(mContext, mSpaceId, new INativeAdvanceLoadListener() {
            @Override
            public void onAdFailed(int i, String s) {
                AMPSLogUtil.d("amps_log_tag", "SigmobSDK loadNativeUnifiedAd onAdError code:" + i + ";message:" + s);

                // The SDK's numeric code is passed on as a string, with the SDK message unchanged.
                OPPOUnifiedNativeAdapter.this.onAdFailed(String.valueOf(i), s);
            }

            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                AMPSLogUtil.d("amps_log_tag", "SigmobSDK loadNativeUnifiedAd onAdLoaded");

                // A null list, an empty list, or a loader cleared by destroy before the callback
                // all end as CHANNEL_ERROR_AD_IS_NULL, and then nothing is converted.
                if (list == null || mNativeAd == null || list.size() == 0) {

                    OPPOUnifiedNativeAdapter.this.onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(),
                            AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }

                // The list is converted before any success is reported, so the order is
                // conversion, then price, then callback.
                convertAdapterResponse(list);

                // The reported price is taken from the first item only. A negative ECPM such as -1
                // is clamped to 0, and if reading it throws, price keeps its last value. For
                // example, an ECPM of 350 leads to onC2SBiddingSuccess(350).
                int price = 0;

                try {
                    if (mNativeAd != null && list.size() > 0) {
                        price = list.get(0).getECPM();
                    }

                    if (price < 0) {
                        price = 0;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // In bidding, the ad is reported as a bid with its price and not as loaded.
                // Outside bidding, onAdLoad is called directly.
                if (isBidding) {
                    onC2SBiddingSuccess(price);
                } else {
                    OPPOUnifiedNativeAdapter.this.onAdLoad();
                }
            }
        });

        mNativeAd.loadAd();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel,
                              AMPSUnifiedNativeAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);

        // When bidding and a loader already exists from the bid request, the held ad is reported
        // as loaded without a new request. Otherwise, for example in waterfall mode or when no bid
        // ran, the SDK is initialized from the start.
        if (isBidding && mNativeAd != null) {

            onAdLoad();
        } else {
            initSDK(mInitAdapterConfig, mTimeout);
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel,
                         AMPSAdBiddingListener adapterListener) {
        super.startBid(context, adapterModel, adapterListener);

        // Uses the mInitAdapterConfig and mTimeout fields after the superclass call has processed
        // the bid request.
        initSDK(mInitAdapterConfig, mTimeout);
    }
}
