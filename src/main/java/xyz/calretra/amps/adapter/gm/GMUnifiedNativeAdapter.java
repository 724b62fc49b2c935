/*
 * Loads feed ads through the ad SDK once GMInitMediation reports that initialisation finished,
 * then wraps each ad in a GMUnifiedNativeEntry for the unified native ad layer. Control enters
 * through loadNetworkAd or startBid, goes through initSDK and loadUnifiedNativeAd, and ends in the
 * feed listener. That listener stores the batch in mTTAdList, converts it, and then reports either
 * a bid price or a plain load success. In bidding, startBid does the real request, and a later
 * loadNetworkAd reuses the cached batch without a new request. Each entry exposes text, images and
 * compliance details, binds views, and forwards click, exposure and download events.
 */
package xyz.calretra.amps.adapter.gm;

import app.reflect.AdPriceReader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedVideoListener;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class GMUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<TTFeedAd> {

    /**
     * Loader for feed requests, created again on each loadUnifiedNativeAd call. isValid depends
     * only on this field being set, and destroy clears it.
     */
    private TTAdNative mTTAdNative;

    /**
     * The most recent non-empty batch from onFeedAdLoad. Its first ad is the price source for bids
     * and entries and the source for getMediaExtraInfo. It is also the cache that lets
     * loadNetworkAd skip a second request after a bid.
     */
    private List<TTFeedAd> mTTAdList;

    /**
     * When a bid has already filled the cache, the cached ads are reported at once through
     * onAdLoad. In every other case, including bidding with an empty or cleared cache, the SDK
     * init and a fresh request run.
     */
    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener adAdapterListener) {
        super.loadNetworkAd(context, adapterModel, adAdapterListener);
        // A bidding adapter whose bid load failed, or that was destroyed, has a null list here, so
        // it falls through to a new request instead of reporting nothing.
        if (isBidding &&
                mTTAdList != null &&
                mTTAdList.size() > 0) {
            onAdLoad();
            return;
        }
        initSDK();
    }

    /**
     * Starts from the configured mAdEcpm. When bidding, it swaps in the price read from the first
     * cached ad if that price is positive, truncated toward zero. For example, a configured 500
     * with a read price of 812.7 gives 812, and a read price of 0 keeps 500. Every entry in one
     * batch gets the first ad's price, and any exception while reading leaves the configured
     * value.
     */
    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(TTFeedAd entry) {
        int ecpm = mAdEcpm;
        try {
            if(isBidding) {
                double price = AdPriceReader.readPrice(mTTAdList.get(0));
                if(price > 0) {
                    ecpm = (int) price;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return new GMUnifiedNativeEntry(entry,mContext, ecpm,this);
    }

    /**
     * Bid path: after the base class handles the bidding setup, the same init-and-load sequence
     * runs. onFeedAdLoad then reports through onC2SBiddingSuccess whenever isBidding is true.
     */
    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener nativeBiddingListener) {
        super.startBid(context, adapterModel, nativeBiddingListener);
        initSDK();
    }

    /**
     * The ad request waits for the mediation init callback. A failed init goes to onAdFailed with
     * the init error's own code and message, and no request is made.
     */
    private void initSDK() {
        GMInitMediation.getInstance().initSDK(mInitAdapterConfig, new IAMPSChannelInitCallBack() {
            @Override
            public void successCallBack() {
                loadUnifiedNativeAd();
            }

            @Override
            public void failCallBack(AMPSError error) {
                AMPSLogUtil.d("amps_log_tag", "GMSDK loadUnifiedNativeAd onSplashLoadFail code:" + error.getCode() + " message:" + error.getMessage());
                onAdFailed(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * Builds one AdSlot from mSpaceId, adCount and the express view size, then issues a single
     * feed request. Results come back only through the listener below.
     */
    private void loadUnifiedNativeAd() {
        AMPSLogUtil.d("amps_log_tag", "GMSDK start loadUnifiedNativeAd " + " spaceId:" + mSpaceId);
        // A new loader replaces any previous one, so repeated loads never reuse an old loader
        // instance.
        mTTAdNative = GMInitMediation.get().createAdNative(mContext);
        // A negative height is clamped to 0 before it becomes the accepted image size; for
        // example, -20 becomes 0. The width is passed through unchanged.
        if(expressViewHeight <= 0) {
            expressViewHeight = 0;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mSpaceId)
                .setAdCount(adCount)
                .setImageAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                AMPSLogUtil.d("amps_log_tag", "GMSDK loadUnifiedNativeAd onNativeLoadFail code:" + errorCode + " message:" + errorMsg);
                // The SDK's int code is turned into a string, because onAdFailed takes string
                // codes.
                onAdFailed(errorCode + "", errorMsg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ad) {
                AMPSLogUtil.d("amps_log_tag", "GMSDK loadUnifiedNativeAd onNativeExpressAdLoad");
                // A null or empty batch counts as a failure with the ad-is-null channel code, not
                // as a successful load of zero ads.
                if(ad != null
                        && ad.size() != 0) {
                    // The batch must be stored before conversion, because
                    // convertEntryFromAdapterResponse reads mTTAdList.get(0) for its price.
                    mTTAdList = ad;
                    convertAdapterResponse(ad);
                    // In bidding, the first ad's price is sent as an int truncated toward zero;
                    // for example, 812.7 is reported as 812.
                    double price = AdPriceReader.readPrice(mTTAdList.get(0));
                    if(isBidding) {
                        onC2SBiddingSuccess((int) price);
                    }else {
                        onAdLoad();
                    }
                }else {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        if(mTTAdNative != null) {
            mTTAdNative = null;
        }
        if(mTTAdList != null) {
            mTTAdList.clear();
            mTTAdList = null;
        }
    }

    @Override
    public boolean isValid() {
        return mTTAdNative != null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if(mTTAdList != null && mTTAdList.size() >= 1) {
            TTNativeAd ttNativeAd = mTTAdList.get(0);
            if(ttNativeAd != null) {
                return ttNativeAd.getMediaExtraInfo();
            }
        }
        return null;
    }

    /**
     * Wraps one TTFeedAd for the unified layer. Once feedAd is null, as it is after destroy, every
     * getter returns null or the unknown pattern. The entry also serves as its own AMPSAppDetail.
     */
    public static final class GMUnifiedNativeEntry extends AMPSBaseTransformEntry {

        public TTFeedAd feedAd;

        public GMUnifiedNativeEntry(TTFeedAd ad, Context context, int ecpm, AMPSUnifiedNativeAdapter adapter) {
            // The base class gets the context, the chosen ecpm and the owning adapter; its third
            // argument is left null.
            super(context, ecpm, null, adapter);
            feedAd = ad;
        }

        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if (feedAd == null) {
                return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            } else {
                // map the feed ad's image mode to a display pattern
                switch (feedAd.getImageMode()) {
                    case 2:
                    case 3:
                    case 16: {
                        return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
                    }
                    case 4: {
                        return AMPSUnifiedPattern.AD_PATTERN_3_IMAGES;
                    }
                    case 5:
                    case 15: {
                        return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
                    }
                    // Any image mode not listed above, including values the SDK may add later,
                    // maps to the unknown pattern.
                    default: {
                        return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
                    }
                }
            }
        }

        @Override
        public String getTitle() {
            if (feedAd == null) {
                return null;
            }
            return feedAd.getTitle();
        }

        @Override
        public String getDesc() {
            if (feedAd == null) {
                return null;
            }
            return feedAd.getDescription();
        }

        @Override
        public String getIconUrl() {
            if (feedAd == null) {
                return null;
            }
            TTImage ttImage = feedAd.getIcon();
            if (ttImage == null) {
                return null;
            }
            return ttImage.getImageUrl();
        }

        @Override
        public String getMainImageUrl() {
            if (feedAd == null) {
                return null;
            }
            // Only the first image is considered. A null first element gives null even when later
            // images exist.
            List<TTImage> list = feedAd.getImageList();
            if (list == null
                    || list.size() == 0) {
                return null;
            }
            TTImage ttImage = list.get(0);
            if (ttImage == null) {
                return null;
            }
            return ttImage.getImageUrl();
        }

        @Override
        public List<String> getImagesUrl() {
            if (feedAd == null) {
                return null;
            }
            List<TTImage> list = feedAd.getImageList();
            if (list == null
                    || list.size() == 0) {
                return null;
            }
            List<String> resultList = new ArrayList<>();
            for (TTImage ttImage : list) {
                if (ttImage == null) {
                    continue;
                }
                resultList.add(ttImage.getImageUrl());
            }
            return resultList;
        }

        @Override
        public String getActionButtonText() {
            if (feedAd == null) {
                return null;
            }
            return feedAd.getButtonText();
        }

        @Override
        public Map<String, Object> getExtras() {
            if (feedAd == null) {
                return null;
            }
            return feedAd.getMediaExtraInfo();
        }

        @Override
        public boolean isValid() {
            return feedAd != null;
        }

        @Override
        public void destroy() {
            if (feedAd == null) {
                return;
            }
            feedAd.destroy();
            feedAd = null;
            super.destroy();
        }

        @Override
        public View getAdSourceLogo() {
            if (feedAd == null
                    || mContext == null) {
                return null;
            }
            Bitmap bitmap = feedAd.getAdLogo();
            if (bitmap == null) {
                TextView textView = new TextView(mContext);
                textView.setText("穿山甲");
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                // These padding values are raw pixels, not dp, so the badge looks smaller on dense
                // screens.
                textView.setPadding(5, 4, 5, 4);
                textView.setBackgroundColor(Color.parseColor("#33000000"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setGravity(Gravity.CENTER);
                return textView;
            } else {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        }

        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub nativeMediaView, AMPSUnifiedVideoListener mediaViewListener) {
            if (feedAd == null
                    || nativeMediaView == null) {
                return;
            }
            View view = feedAd.getAdView();
            if (view == null) {
                return;
            }
            nativeMediaView.addView(view);
        }

        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer viewContainer, List<View> clickViewList, List<View> creativeViewList) {
            if (feedAd == null) {
                return;
            }
            if (feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                feedAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (mDownloadListener != null) {
                            // Passes the downloaded byte count, narrowed to int, not a percentage.
                            // The total size is not forwarded.
                            mDownloadListener.onDownloadProgressUpdate((int) currBytes);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadPaused((int) currBytes);
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadFailed();
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadFinished();
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onInstalled();
                        }
                    }
                });
            }
            // The container is registered as the ad's root view, with separate click and creative
            // view lists; the fourth argument is null.
            feedAd.registerViewForInteraction(viewContainer, clickViewList, creativeViewList, null, new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    AMPSLogUtil.d("amps_log_tag", "GMSDK loadUnifiedNativeAd onAdClicked");
                    if (mAdapter != null) {
                        mAdapter.onAdClicked();
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADClicked();
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    AMPSLogUtil.d("amps_log_tag", "GMSDK loadUnifiedNativeAd onAdCreativeClick");
                    if (mAdapter != null) {
                        mAdapter.onAdClicked();
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADClicked();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    AMPSLogUtil.d("amps_log_tag", "GMSDK loadUnifiedNativeAd onAdShow");
                    if (mAdapter != null) {
                        mAdapter.onAdShow();
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADExposed();
                    }
                }
            });
        }

        @Override
        public AMPSAppDetail getAppDetail() {
            return this;
        }

        @Override
        public String getAppName() {
            if (feedAd == null) {
                return null;
            }
            // Developer, version, privacy, permission and description fields all come from the
            // ad's compliance info. Each gives null when that info is missing.
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            return complianceInfo.getAppName();
        }

        @Override
        public String getAppDeveloper() {
            if (feedAd == null) {
                return null;
            }
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            return complianceInfo.getDeveloperName();
        }

        @Override
        public String getAppVersion() {
            if (feedAd == null) {
                return null;
            }
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            return complianceInfo.getAppVersion();
        }

        @Override
        public String getAppIconUrl() {
            if (feedAd == null) {
                return null;
            }
            TTImage ttImage = feedAd.getIcon();
            if (ttImage == null) {
                return null;
            }
            return ttImage.getImageUrl();
        }

        @Override
        public String getAppPrivacyPolicy() {
            if (feedAd == null) {
                return null;
            }
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            return complianceInfo.getPrivacyUrl();
        }

        @Override
        public String getAppPermissionInfo() {
            if (feedAd == null) {
                return null;
            }
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            if (!TextUtils.isEmpty(complianceInfo.getPermissionUrl())) {
                return complianceInfo.getPermissionUrl();
            }
            Map<String, String> map = complianceInfo.getPermissionsMap();
            StringBuilder stringBuilder = new StringBuilder();
            if (map != null
                    && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    stringBuilder.append(key).append(":").append(value).append("\n");
                }
            }
            return stringBuilder.toString();
        }

        @Override
        public String getAppDescription() {
            if (feedAd == null) {
                return null;
            }
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            // The description field is filled with the compliance info's function-description URL,
            // not free text.
            return complianceInfo.getFunctionDescUrl();
        }

        @Override
        public String getAppScore() {
            if (feedAd == null) {
                return null;
            }
            return feedAd.getAppScore() + "";
        }

        @Override
        public String getAppSize() {
            if (feedAd == null) {
                return null;
            }
            return feedAd.getAppSize() + "";
        }
    }
}
