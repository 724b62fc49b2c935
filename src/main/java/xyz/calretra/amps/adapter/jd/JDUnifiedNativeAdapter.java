/*
 * Adapts the JAD native ad SDK to the AMPS unified native ad flow. Both startBid and loadNetworkAd
 * run initSDK, and its success callback triggers loadUnifiedNativeAd. That method builds a JADSlot
 * from the space id and express size, loads a JADNative, converts its material list into items and
 * then reports either a bidding price or a normal load. When a bid has already loaded an ad,
 * loadNetworkAd reports the load at once without a second request. Each material becomes a
 * JDTransformEntry that exposes title, description, images and pattern. When bound to a root
 * container, the entry registers the shared JADNative and routes its click and exposure callbacks
 * to the adapter and the item's event listener.
 */
package xyz.calretra.amps.adapter.jd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;

import java.util.List;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSBaseTransformEntry;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedOptimizeController;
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

public class JDUnifiedNativeAdapter extends AMPSUnifiedNativeAdapter<JADMaterialData> {
    /**
     * Ad object of the current request, replaced on each load; isValid depends on it, and every
     * entry built from that load shares it.
     */
    private JADNative mJADNative;

    /**
     * Width and height come from the express view size fields in dp; the ad type value is passed
     * through as given.
     */
    private void loadUnifiedNativeAd() {
        AMPSLogUtil.d("amps_log_tag", "JDSDK start loadUnifiedNativeAd spaceId:" + mSpaceId);
        JADSlot slot = new JADSlot.Builder()
                .setSlotID(mSpaceId)
                .setImageSize(expressViewWidthDp, expressViewHeightDp)
                .setAdType(2)
                .build();
        mJADNative = new JADNative(slot);
        mJADNative.loadAd(new JADNativeLoadListener() {
            @Override
            public void onLoadSuccess() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedNativeAd onLoadSuccess");
                // Guards against the field being cleared before the callback arrives; the failure
                // is reported with the ad-is-null channel error.
                if (mJADNative == null) {
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }
                List<JADMaterialData> dataList = mJADNative.getDataList();
                // Items are converted before the price is read, so entries exist by the time the
                // bidding or load result is reported.
                convertAdapterResponse(dataList);

                // A missing extra, a negative price or any exception while reading leaves the
                // reported price at 0; for example, a price of -5 is reported as 0.
                int price = 0;
                try {
                    if (mJADNative != null && mJADNative.getJADExtra() != null) {
                        price = mJADNative.getJADExtra().getPrice();
                    }

                    if (price < 0) {
                        price = 0;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // In bidding mode the price goes to the bidding callback instead of a load
                // notification; the load itself is reported later by loadNetworkAd.
                if (isBidding) {
                    onC2SBiddingSuccess(price);
                } else {
                    onAdLoad();
                }
            }


            @Override
            public void onLoadFailure(int i, String s) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedNativeAd onLoadFailure " + " code:" + i + ";msg:" + s);
                // The integer code from the SDK is passed on as a string.
                onAdFailed(String.valueOf(i), s);
            }
        });
    }


    /**
     * 竞价前的回调
     */
    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener biddingListener) {
        // Bidding starts a real request here, and loadNetworkAd later reuses the ad it creates.
        super.startBid(context, adapterModel, biddingListener);
        //SDK初始化
        initSDK();
    }


    /**
     * SDK初始化
     */
    private void initSDK() {
        // Loading begins only after initialization succeeds; an initialization failure is reported
        // through the same onAdFailed path as a load failure.
        JDInitMediation.getInstance().initSDK(mInitAdapterConfig, new IAMPSChannelInitCallBack() {
            @Override
            public void successCallBack() {
                loadUnifiedNativeAd();
            }

            @Override
            public void failCallBack(AMPSError error) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedNativeAd onLoadFailure" + " code:" + error.getCode() + " message:" + error.getMessage());
                onAdFailed(error.getCode(), error.getMessage());
            }
        });
    }

    @Override
    public boolean isValid() {
        // True as soon as a load has created the ad object, even before that load succeeds.
        return this.mJADNative != null;
    }


    @Override
    public AMPSUnifiedNativeItem convertEntryFromAdapterResponse(JADMaterialData data) {
        // Starts from the configured eCPM, which the price in the ad's extra replaces in bidding
        // mode when present; for example, a configured 100 with an extra price of 250 gives 250.
        int finalPrice = mAdEcpm;
        //竞价时优先使用渠道返回的价格
        if (isBidding && mJADNative != null && mJADNative.getJADExtra() != null) {
            finalPrice = mJADNative.getJADExtra().getPrice();
        }
        return new JDTransformEntry(data, mJADNative, mContext, finalPrice, this);
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSUnifiedNativeAdAdapterListener adapterListener) {
        super.loadNetworkAd(context, adapterModel, adapterListener);
        // A bid that already created the ad skips a second request; otherwise initialization and
        // loading run as usual.
        if (isBidding && mJADNative != null) {
            //竞价的时候已经请求了，直接返回定向返回成功
            onAdLoad();
        } else {
            //SDK初始化
            initSDK();
        }
    }

    /**
     * Wraps one material together with the shared ad object, and passes context, price and adapter
     * to the base class.
     */
    public static class JDTransformEntry extends AMPSBaseTransformEntry {

        private JADMaterialData mSrc;

        private JADNative mJADNative;

        @Override
        public View getAdSourceLogo() {
            if (mContext == null) return null;

            // Uses the SDK logo bitmap when available; otherwise a small text badge with white
            // text on a translucent black background is returned.
            Bitmap bitmap = JADNativeWidget.getLogo(mContext);
            if (bitmap == null) {
                TextView contentView = new TextView(mContext);
                contentView.setText("京媒");
                contentView.setTextColor(Color.parseColor("#FFFFFF"));
                contentView.setPadding(5, 4, 5, 4);
                contentView.setBackgroundColor(Color.parseColor("#33000000"));
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                contentView.setGravity(Gravity.CENTER);
                contentView.setGravity(Gravity.CENTER);
                return contentView;
            } else {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(bitmap);
                return imageView;
            }

        }

        @Override
        public String getDesc() {
            if (mSrc == null) return null;
            return mSrc.getDescription();
        }

        @Override
        public String getTitle() {
            if (mSrc == null) return null;
            return mSrc.getTitle();
        }

        /**
         * First image URL, or null when there is no material or the list is null or empty.
         */
        @Override
        public String getMainImageUrl() {
            if (mSrc == null) return null;
            List<String> imageList = mSrc.getImageUrls();
            if (imageList == null || imageList.size() == 0) return null;
            return imageList.get(0);
        }

        @Override
        public int getImageWidth() {
            if (mSrc == null) return 0;
            return mSrc.getImageWidth();
        }

        @Override
        public int getImageHeight() {
            if (mSrc == null) return 0;
            return mSrc.getImageHeight();
        }

        @Override
        public List<String> getImagesUrl() {
            if (mSrc == null) return null;
            return mSrc.getImageUrls();
        }

        @Override
        public AMPSUnifiedPattern getAdPattern() {
            if (mSrc == null) {
                return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }
            // Material spec codes map to patterns: 10003, 10004, 10006 and 10010 to text-image,
            // 10005 to three images, 10007 and 10008 to video, and anything else to unknown.
            switch (mSrc.getMediaSpecSetType()) {
                case 10003:
                case 10004:
                case 10006:
                case 10010:
                    return AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE;
                case 10005:
                    return AMPSUnifiedPattern.AD_PATTERN_3_IMAGES;
                case 10007:
                case 10008:
                    return AMPSUnifiedPattern.AD_PATTERN_VIDEO;
                default:
                    return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
            }

        }

        @Override
        public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaView, AMPSUnifiedVideoListener videoListener) {

        }

        @Override
        public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer container,
                                          List<View> clickViewList, List<View> creativeViewList) {
            // Without an ad object nothing is registered, so no click or exposure is ever reported
            // for this entry.
            if (mJADNative == null) return;


            // No close views are passed, and the close callback does nothing.
            mJADNative.registerNativeView(activity, container, clickViewList, null, new JADNativeInteractionListener() {
                @Override
                public void onClick(View clickView) {
                    AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedNativeAd onClick");
                    // A click is reported to the adapter and, when set, to the item's event
                    // listener; exposure follows the same pattern below.
                    if (mAdapter != null) {
                        mAdapter.onAdClicked();
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADClicked();

                    }
                }

                @Override
                public void onExposure() {
                    AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedNativeAd onExposure");
                    if (mAdapter != null) {
                        mAdapter.onAdShow();
                    }
                    if (mAdEventListener != null) {
                        mAdEventListener.onADExposed();
                    }
                }

                @Override
                public void onClose(@Nullable View view) {

                }
            });
        }

        @Override
        public AMPSUnifiedOptimizeController getOptimizeController() {
            // The entry serves as its own optimize controller and supplies the swipe and shake
            // views.
            return this;
        }

        @Override
        public View getOptimizeSlideView(int clickableWidthDP, int clickableHeightDP, int clickableRadiusDP) {
            // Returns the SDK's swipe animation view, or null when there is no context.
            if (mContext == null) return null;
            return JADNativeWidget.getSwipeAnimationView(mContext);
        }

        @Override
        public View getOptimizeShakeView(int clickableWidthDP, int clickableHeightDP) {
            if (mContext == null) return null;
            return JADNativeWidget.getShakeAnimationView(mContext);
        }

        @Override
        public boolean isValid() {
            // An entry counts as valid whenever it holds material, regardless of whether it has an
            // ad object.
            return mSrc != null;
        }

        /**
         * Private, so entries are created only by the enclosing adapter, through
         * convertEntryFromAdapterResponse.
         */
        private JDTransformEntry(JADMaterialData src, JADNative jadNative, Context context, int price, AMPSUnifiedNativeAdapter adapter) {
            super(context, price, null, adapter);
            this.mSrc = src;
            this.mJADNative = jadNative;
        }
    }


}
