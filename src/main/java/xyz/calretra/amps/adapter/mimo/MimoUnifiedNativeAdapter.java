/*
 * Adapts the Mimo SDK's native ad to the AMPS unified native-ad interface, for both waterfall
 * loading and client-side bidding. loadAd creates a NativeAd for mSpaceId and wraps a successful
 * NativeAdData in a one-element list. It passes that list to convertAdapterResponse, then reports
 * either onC2SBiddingSuccess with a price or onAdLoad. convertEntryFromAdapterResponse builds a
 * MimoTransformEntry that captures the adapter's current NativeAd, so the entry has a usable
 * source only if it is created after loadAd has set mNativeAd. The entry exposes the ad's text,
 * images and app details, and plays its video in a muted, looping VideoView. It forwards SDK
 * click, show, close, render-fail and download events to the adapter and listeners.
 */
package xyz.calretra.amps.adapter.mimo;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.base.BaseAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mimosupport.BannerAdLoader;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedDownloadListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedOptimizeController;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;
import xyz.calretra.amps.ad.unified.inter.AMPSVideoConfig;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.mimo.inter.MimoBaseAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class MimoUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<NativeAdData> implements MimoBaseAdapter {
    /**
     * SDK ad object from the latest load. Price reading, win and loss notices, view registration
     * and download callbacks all go through it, and destroy() releases it.
     */
    private NativeAd mNativeAd;
    /**
     * Holds at most the one NativeAdData from the latest successful load. Both isValid() and the
     * bidding shortcut in loadNetworkAd test whether it is non-empty.
     */
    private List<NativeAdData> mNativeAdList;

    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(NativeAdData adResponse) {
        // Starts from the configured mAdEcpm. When bidding it is replaced by the ad data's "price"
        // read as text, so 120 gives 120. A missing or non-numeric value keeps mAdEcpm.
        int eCPM = mAdEcpm;
        try {
            if (isBidding) {
                eCPM = Integer.valueOf(String.valueOf(adResponse.getMediaExtraInfo().get("price")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Video is configured as muted when volume is off. The entry receives this adapter so its
        // constructor can fetch mNativeAd through getmNativeAd().
        return new MimoTransformEntry(adResponse, mContext, eCPM, new AMPSVideoConfig(!isVolumeOn, autoPlayPolicy), this);
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the SDK ad is destroyed and the list dropped, so
        // isValid() returns false afterwards.
        super.destroy();
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (mNativeAdList != null) {
            mNativeAdList.clear();
            mNativeAdList = null;
        }
    }

    /**
     * Read by the MimoTransformEntry constructor to obtain the source ad for view registration and
     * downloads.
     */
    public NativeAd getmNativeAd() {
        return mNativeAd;
    }

    @Override
    public void initSDK(AMPSInitAdapterConfig initAdapterConfig) {
        // Hands initialization to BannerAdLoader with this adapter. It is reached from startBid,
        // and from loadNetworkAd when no bid result is already held.
        BannerAdLoader.initAdapter(this, initAdapterConfig);
    }

    @Override
    public boolean isValid() {
        return mNativeAdList != null && !mNativeAdList.isEmpty();
    }

    @Override
    public void loadAd() {
        AMPSLogUtil.d("amps_log_tag", "MIMOSDK start loadNativeAd spaceId:" + mSpaceId);
        // A new NativeAd is created for each load. The success callback below reads mNativeAd back
        // for the price, so this field must still be set when the callback fires.
        mNativeAd = new NativeAd();
        ADParams adParams = new ADParams.Builder().setUpId(mSpaceId).build();
        mNativeAd.loadAd(adParams, new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
                AMPSLogUtil.d("amps_log_tag", "MIMOSDK loadNativeAd onAdLoadFailed errorCode:" + errCode + " errorMsg:" + errMsg);
                // The numeric SDK error code is passed on as a string, matching the base failure
                // path.
                onAdFailed(String.valueOf(errCode), errMsg);
            }

            @Override
            public void onAdLoadSuccess(NativeAdData nativeAdData) {
                AMPSLogUtil.d("amps_log_tag", "MIMOSDK loadNativeAd onAdLoadSuccess");
                // A null result counts as a failure with the channel's ad-is-null error, and no
                // list is built.
                if (nativeAdData == null) {
                    AMPSLogUtil.e("amps_log_tag", "MIMOSDK onAdLoadSuccess nativeAdData is null");
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(),AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }
                // The list is rebuilt on each success so it holds exactly the latest ad.
                // Conversion into entries happens before the price or load is reported.
                mNativeAdList = new ArrayList<>();
                mNativeAdList.add(nativeAdData);
                convertAdapterResponse(mNativeAdList);

                // This price comes from the NativeAd's extras, while
                // convertEntryFromAdapterResponse reads the NativeAdData's extras. It stays 0 when
                // mNativeAd is null or its map is null or empty.
                int eCPM = 0;
                if (mNativeAd != null) {
                    try {
                        Map<String, Object> info = mNativeAd.getMediaExtraInfo();
                        if (info != null && !info.isEmpty()) {
                            // The cast only succeeds for a boxed Long. Any other type, or a
                            // missing key (which unboxes null), throws, is caught below, and
                            // leaves 0.
                            long price = (long) info.get("price");
                            // Values outside int range leave eCPM at 0. For example, 3000000000
                            // exceeds 2147483647 and is dropped.
                            if (price >= Integer.MIN_VALUE && price <= Integer.MAX_VALUE) {
                                eCPM = (int) price;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        eCPM = 0;
                    }
                }

                // In bidding the price goes to the auction; in the waterfall only a plain load is
                // signalled.
                if (isBidding) {
                    onC2SBiddingSuccess(eCPM);
                } else {
                    onAdLoad();
                }
            }
        });
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // If a bidding round has already filled mNativeAdList, the held ad is reported at once
        // instead of initializing and loading again.
        if (isBidding &&  mNativeAdList != null && !mNativeAdList.isEmpty()) {
            onAdLoad();
            return;
        }
        initSDK(mInitAdapterConfig);
    }

    @Override
    public void sendLossNotice(AMPSBidResult biddingResult) {
        // The current mNativeAd is handed to BannerAdLoader as the source of the loss notice. The
        // win notice below does the same with sendWin.
        sendLossNoticeDefault(biddingResult, mNativeAd);
    }

    @Override
    public void sendLossNoticeDefault(AMPSBidResult biddingResult, BaseAd src) {
        BannerAdLoader.sendLoss(this, biddingResult, src);
    }

    @Override
    public void sendWinNotice(AMPSBidResult biddingResult) {
        sendWinNoticeDefault(biddingResult, mNativeAd);
    }

    @Override
    public void sendWinNoticeDefault(AMPSBidResult biddingResult, BaseAd src) {
        BannerAdLoader.sendWin(this, biddingResult, src);
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        super.startBid(context, adapterModel, biddingListener);
        // The base class records the bidding context before the SDK is initialized.
        initSDK(mInitAdapterConfig);
    }

    /**
     * One unified item per NativeAdData. It also serves as its own app-detail and
     * optimize-controller object, and the video view it creates lives in a field.
     */
    public static class MimoTransformEntry extends AMPSBaseTransformEntry {
        private NativeAdData mNativeAdData;

        private NativeAd mSrc;
        private VideoView videoView;

        public MimoTransformEntry(NativeAdData nativeAdData, Context context, int adEcpm, AMPSVideoConfig adVideoConfig, AMPSUnifiedNativeAdapter adapter) {
            super(context, adEcpm, adVideoConfig, adapter);
            // The cast requires the adapter to be a MimoUnifiedNativeAdapter. The NativeAd is
            // captured now, so it is null if no load has set it.
            mSrc = ((MimoUnifiedNativeAdapter) adapter).getmNativeAd();
            mNativeAdData = nativeAdData;
        }

        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewStub, AMPSUnifiedVideoListener videoListener) {
            // Nothing is added to the stub without a source ad and data. Ads with no video URL
            // also leave the stub empty.
            if (mSrc != null && mNativeAdData != null) {
                if (TextUtils.isEmpty(mNativeAdData.getVideoUrl())) {
                    return;
                }

                // A full-size vertical wrapper fills the stub and centres the wrap-content
                // VideoView inside it.
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The VideoView is kept in a field so pause, resume and destroy can reach it.
                videoView = new VideoView(activity);
                Uri uri = Uri.parse(mNativeAdData.getVideoUrl());
                videoView.setVideoURI(uri);
                // play muted
                videoView.setOnPreparedListener(mp -> {
                    mp.setVolume(0,0);
                });
                // loop the video
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                // start() can be called before the view is attached; playback begins once the
                // player is prepared.
                videoView.start();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                linearLayout.addView(videoView, params);
                mediaViewStub.addView(linearLayout);
            }
        }

        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer rootContainer, List<View> downloadViewList, List<View> noneDownloadViewList) {
            if (mSrc == null) {
                return;
            }
            // The whole root container is registered with the SDK, which then reports clicks,
            // exposure, closing and render failures through the listener below.
            mSrc.registerAdView(rootContainer, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK registerAdView onAdClick");
                    if (mAdapter != null) {
                        mAdapter.onAdClicked();
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK registerAdView onAdClosed");
                    if (mAdapter != null) {
                        mAdapter.onAdDismiss();
                    }
                }

                @Override
                public void onAdShow() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK registerAdView onAdShow");
                    if (mAdapter != null) {
                        mAdapter.onAdShow();
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADExposed();
                    }
                }

                @Override
                public void onRenderFail(int i, String s) {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK registerAdView onRenderFail code:" + i + " msg:" + s);
                    if (mAdapter != null) {
                        // The SDK's numeric render-failure code is turned into a string for the
                        // show-failed path.
                        mAdapter.onAdShowFailed(String.valueOf(i), s);
                    }
                }
            });
        }

        @Override
        public void destroy() {
            // Clearing the data makes every getter fall back to null, 0, an empty map or
            // AD_PATTERN_UNKNOWN. Stopping playback releases the video before the base class is
            // destroyed.
            mNativeAdData = null;
            if (videoView != null) {
                videoView.stopPlayback();
                videoView = null;
            }
            super.destroy();
        }

        @Override
        public String getActionButtonText() {
            return mNativeAdData == null ? null : mNativeAdData.getButtonText();
        }

        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if (mNativeAdData == null) {
                return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }
            // Material type is checked before ad style, so materialType 3 with adStyle 213 yields
            // AD_PATTERN_VIDEO. Combinations not listed yield AD_PATTERN_UNKNOWN.
            int materialType = mNativeAdData.getMaterialType();
            int adStyle = mNativeAdData.getAdStyle();
            // material type 3: video; ad styles 211/212: text with image; 213: three images
            if (materialType == 3) {
                return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
            } else if (adStyle == 211 || adStyle == 212) {
                return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
            } else if (adStyle == 213) {
                return AMPSUnifiedPattern.AD_PATTERN_3_IMAGES;
            }
            return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
        }

        @Override
        public String getAppDescription() {
            return mNativeAdData == null ? null : mNativeAdData.getAppIntroduction();
        }

        @Override
        public AMPSAppDetail getAppDetail() {
            // The entry implements the app-detail getters itself, so after destroy() they all
            // return null.
            return this;
        }

        @Override
        public String getAppDeveloper() {
            return mNativeAdData == null ? null : mNativeAdData.getAppDeveloper();
        }

        @Override
        public String getAppName() {
            return mNativeAdData == null ? null : mNativeAdData.getAppName();
        }

        @Override
        public String getAppPackageName() {
            return mNativeAdData == null ? null : mNativeAdData.getPackageName();
        }

        @Override
        public String getAppPermissionInfo() {
            return mNativeAdData == null ? null : mNativeAdData.getAppPermission();
        }

        @Override
        public String getAppPrivacyPolicy() {
            return mNativeAdData == null ? null : mNativeAdData.getAppPrivacy();
        }

        @Override
        public String getAppVersion() {
            return mNativeAdData == null ? null : mNativeAdData.getAppVersion();
        }

        @Override
        public String getDesc() {
            return mNativeAdData == null ? null : mNativeAdData.getDesc();
        }

        @Override
        public Map<String, Object> getExtras() {
            // A new map is built on each call. It is empty once the data has been cleared.
            Map<String, Object> extras = new HashMap<>();
            if (mNativeAdData != null) {
                extras.put("adStyle", mNativeAdData.getAdStyle());
                extras.put("adType", mNativeAdData.getAdType());
                extras.put("materialType", mNativeAdData.getMaterialType());
                extras.put("assetOrientation", mNativeAdData.getAssetOrientation());
            }
            return extras;
        }

        @Override
        public String getIconUrl() {
            return mNativeAdData == null ? null : mNativeAdData.getIconUrl();
        }

        @Override
        public int getImageHeight() {
            // Asset dimensions fall back to 0 after destroy().
            return mNativeAdData == null ? 0 : mNativeAdData.getAssetHeight();
        }

        @Override
        public int getImageWidth() {
            return mNativeAdData == null ? 0 : mNativeAdData.getAssetWidth();
        }

        @Override
        public List<String> getImagesUrl() {
            // Returns the SDK's image list as given, so it can be null or empty.
            return mNativeAdData == null ? null : mNativeAdData.getImageList();
        }

        @Override
        public String getMainImageUrl() {
            if (mNativeAdData == null) {
                return null;
            }
            // The first image of the list is treated as the main image. An empty or null list
            // gives null.
            List<String> imageList = mNativeAdData.getImageList();
            if (imageList == null || imageList.size() == 0) {
                return null;
            }

            return imageList.get(0);
        }

        @Override
        public AMPSUnifiedOptimizeController getOptimizeController() {
            // The optimize controller is this entry, whose pause and resume act on the bound
            // video.
            return this;
        }

        @Override
        public String getTitle() {
            return mNativeAdData == null ? null : mNativeAdData.getTitle();
        }

        @Override
        public String getVideoUrl() {
            return mNativeAdData == null ? null : mNativeAdData.getVideoUrl();
        }

        @Override
        public boolean isValid() {
            return mNativeAdData != null;
        }

        @Override
        public void pause() {
            // Only affects a VideoView created by bindAdToMediaView. Without one, for example for
            // an image ad, this does nothing.
            if (videoView != null) {
                videoView.pause();
            }
        }

        @Override
        public void resume() {
            // Restarts the same VideoView paused above. It is a no-op when no video was bound.
            if (videoView != null) {
                videoView.start();
            }
        }

        @Override
        public void setDownloadListener(AMPSUnifiedDownloadListener downloadListener) {
            super.setDownloadListener(downloadListener);
            // SDK download events are translated into the unified listener's calls.
            // mDownloadListener is read when each event arrives, so a null listener simply drops
            // it.
            mSrc.setDownLoadListener(new NativeAd.NativeDownloadListener() {
                @Override
                public void onDownloadCancel() {
                    // Cancellation is only logged and not forwarded.
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK download cancel");
                }

                @Override
                public void onDownloadFailed(int i) {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK download failed");
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFailed();
                    }
                }

                @Override
                public void onDownloadFinished() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK download finished");
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFinished();
                    }
                }

                @Override
                public void onDownloadPaused() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK download paused");
                    if (mDownloadListener != null) {
                        // The SDK's pause event carries no progress value, so 0 is passed on.
                        mDownloadListener.onDownloadPaused(0);
                    }
                }

                @Override
                public void onDownloadProgressUpdated(int progress) {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadProgressUpdate(progress);
                    }
                }

                @Override
                public void onDownloadStarted() {
                    AMPSLogUtil.d("amps_log_tag", "MIMOSDK download started");
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadStarted();
                    }
                }

                @Override
                public void onInstallStart() {

                }

                @Override
                public void onInstallFailed(int i) {

                }

                @Override
                public void onInstallSuccess() {
                    if (mDownloadListener != null) {
                        mDownloadListener.onInstalled();
                    }
                }
            });
        }
    }
}
