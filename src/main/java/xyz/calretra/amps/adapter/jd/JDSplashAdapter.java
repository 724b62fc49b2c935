/*
 * Loads and shows JD splash ads in one of two modes, chosen by `renderType`. When it is "2" a
 * `JADNative` ad is loaded and its view is built locally; any other value loads a `JADSplash`
 * whose SDK-rendered view is used. `startBid` and `loadNetworkAd` go through `initSDK`, and its
 * success callback picks `loadUnifiedSplashAd` or `loadSplashAd`. Each load reports either a bid
 * price or `onAdLoad`. In mode "2", `showAd` builds the views at show time:
 * `renderUnifiedContainer` first calls `inflateUnifiedSplashView`, which sets
 * `mUnifiedInteractionType` and creates the matching interaction view. It then lays them out by
 * that type, so the two must run in that order. `destroy` releases both SDK objects and all views.
 */
package xyz.calretra.amps.adapter.jd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.jd.ad.sdk.nativead.JADNativeSplashInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdAdapterListener;
import xyz.calretra.amps.ad.splash.adapter.AMPSSplashAdapter;
import xyz.calretra.amps.adapter.jd.utils.JDUnifiedViewFactory;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.init.inter.IAMPSChannelInitCallBack;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.common.imageloader.ImageLoader;

public class JDSplashAdapter extends AMPSSplashAdapter {

    /**
     * SDK-rendered splash view from the template `onRenderSuccess`; `showAd` needs it in template
     * mode.
     */
    private View mAdView;
    // SDK
    private JADSplash mJADSplash;
    private JADNative mJADNative;

    // 신규Native광고
    private JADSlot mSlot;
    //视图容器
    private ViewGroup mUnifiedContainer;

    /**
     * At most one of these three views is created per inflate, depending on the interaction type;
     * they are kept as fields so `renderUnifiedContainer` can place them after inflation.
     */
    private View mUnifiedShakeView;
    private View mUnifiedSwipeView;
    private View mBottomClickView;

    //标记当前视图类型
    private int mUnifiedInteractionType = 0;

    @Override
    public boolean isValid() {
        // "2" selects the locally rendered native splash, and any other value selects the
        // SDK-rendered template splash.
        if (renderType.equals("2")) {
            return mJADNative != null;
        }
        return mJADSplash != null;
    }

    @Override
    public void showAd(final ViewGroup viewGroup) {

        // renderType "2": 自渲染开屏
        if (renderType.equals("2")) {
            // In mode "2", only the loaded native object is required; the view tree is built here
            // at show time rather than at load time.
            if (mJADNative == null || viewGroup == null) {
                triggerAdShowFailed();
            } else {
                renderUnifiedContainer();
                if (mUnifiedContainer == null) {
                    //显示失败
                    triggerAdShowFailed();
                    return;
                }
                // The whole built container becomes a child of the caller's view group.
                viewGroup.addView(mUnifiedContainer);
            }
            return;
        }

        // Template mode needs the rendered view as well as the splash object, so a load without a
        // render success still fails to show.
        if (mJADSplash == null || viewGroup == null || mAdView == null) {
            triggerAdShowFailed();
            return;
        }
        viewGroup.addView(mAdView);
    }

    /**
     * Builds a root layout holding a background image, logo and skip label, creates the
     * interaction view and registers all of it with the SDK. The root is still returned when
     * `jadNative` is null, just unregistered.
     */
    private FrameLayout inflateUnifiedSplashView(JADNative jadNative) {
        // 创建广告根布局
        FrameLayout adContentView = JDUnifiedViewFactory.createSplashRootContainer(mContext);
        ImageView adBgImageView = JDUnifiedViewFactory.createSplashBgImageView(mContext);
        adContentView.addView(adBgImageView);

        JADMaterialData dataRef = getAdData(jadNative);
        if (dataRef != null) {
            // Taken from the first material item; with no material the field keeps its previous
            // value, which starts at 0.
            mUnifiedInteractionType = dataRef.getEventInteractionType();
            if (!dataRef.getImageUrls().isEmpty()) {
                // Only the first image URL is loaded, as the background.
                new ImageLoader().loadImage(adBgImageView, (String) dataRef.getImageUrls().get(0));
            }
        }
        // 创建广告logo
        ImageView logoImageView = new ImageView(mContext);
        logoImageView.setLayoutParams(JDUnifiedViewFactory.createLogoViewLayoutParams(mContext));
        logoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adContentView.addView(logoImageView);
        logoImageView.setImageResource(com.jd.ad.sdk.multi.R.drawable.jad_splash_logo_default);

        List<View> clickViews = new ArrayList<>();
        // Type 0 creates a bottom jump view, 1 a shake view and 2 a swipe view; any other value
        // creates none and leaves `clickViews` empty. These views are not added to the root here;
        // `renderUnifiedContainer` places them.
        if (mUnifiedInteractionType == 0) {
            mBottomClickView = JDUnifiedViewFactory.createBottomJumpView(mContext);
            clickViews.add(mBottomClickView);
        }
        if (mUnifiedInteractionType == 1) {
            mUnifiedShakeView = JADNativeWidget.getShakeAnimationView(mContext);
            clickViews.add(mUnifiedShakeView);
        }
        if (mUnifiedInteractionType == 2) {
            mUnifiedSwipeView = JADNativeWidget.getSwipeAnimationView(mContext);
            clickViews.add(mUnifiedSwipeView);
        }

        // 创建跳过按钮
        final TextView textView = JDUnifiedViewFactory.createSplashSkipTextView(mContext);
        adContentView.addView(textView);

        // Registering the skip label as a close view makes a tap on it arrive as `onClose` and
        // then `onAdDismiss`.
        List<View> closeViews = new ArrayList<>();
        closeViews.add(textView);

        if (jadNative != null) {
            mJADNative = jadNative;
            // Casts the context to `Activity`, so this path requires `mContext` to be one.
            mJADNative.registerNativeView((Activity) mContext, adContentView, clickViews,
                    closeViews, new JADNativeSplashInteractionListener() {
                        @Override
                        public void onClick(View view) {
                            AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedSplashAd onClick ");
                            onAdClicked();
                        }

                        @Override
                        public void onClose(View view) {
                            AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedSplashAd onClose ");
                            onAdDismiss();
                        }

                        @Override
                        public void onExposure() {
                            AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedSplashAd onExposure ");
                            onAdShow();
                        }

                        @Override
                        public void onCountdown(int countDown) {
                            // Updates the skip label on each tick; for example a count of 3 shows
                            // "跳过 3".
                            textView.setText(String.format(Locale.getDefault(), "跳过 %d", countDown));
                        }
                    });
        }
        return adContentView;
    }

    private void loadSplashAd() {
        AMPSLogUtil.d("amps_log_tag", "JDSDK start loadSplashAd spaceId:" + mSpaceId);
        // The template slot takes the view size in dp, `mTimeout` as the tolerate time and the
        // configured skip time, with the skip button visible.
        JADSlot jadSlot = new JADSlot.Builder().setSlotID(mSpaceId).setSize(viewWidthDp, viewHeightDp)
                .setTolerateTime(mTimeout).setSkipTime(skipTime).setSkipButtonHidden(false).build();
        mJADSplash = new JADSplash(mContext, jadSlot);
        mJADSplash.loadAd(new JADSplashListener() {
            @Override
            public void onLoadSuccess() {
                // Load success only logs; the result is reported from `onRenderSuccess` once the
                // view exists.
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadSplashAd onLoadSuccess ");
            }

            @Override
            public void onLoadFailure(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadSplashAd onLoadFailure code:" + code + ";msg:" + message);
                onAdFailed(String.valueOf(code), message);
            }

            @Override
            public void onRenderSuccess(View view) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadSplashAd onRenderSuccess ");
                mAdView = view;
                // Reads the price from the splash extra and clamps negatives to 0; any exception
                // leaves it at 0.
                int tempEcpm = 0;
                try {
                    tempEcpm = mJADSplash != null && mJADSplash.getJADExtra() != null ? mJADSplash.getJADExtra().getPrice() : 0;

                    tempEcpm = tempEcpm < 0 ? 0 : tempEcpm;
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }

                // When bidding, the price is returned and `loadNetworkAd` later reuses the loaded
                // `mJADSplash`.
                if(isBidding) {
                    onC2SBiddingSuccess(tempEcpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onRenderFailure(int code,String message) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadSplashAd onRenderFailure code:" + code + ";msg:" + message);
                onAdFailed(String.valueOf(code), message);
            }

            @Override
            public void onExposure() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadSplashAd onExposure ");
                onAdShow();
            }

            @Override
            public void onClose() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadSplashAd onClose ");
                onAdDismiss();
            }

            @Override
            public void onClick() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadSplashAd onClick ");
                onAdClicked();
            }
        });
    }

    /**
     * Requests native material with the express image size, ad type 1 and the skip time.
     */
    private void loadUnifiedSplashAd() {
        AMPSLogUtil.d("amps_log_tag", "JDSDK start loadUnifiedSplashAd spaceId:" + mSpaceId);
        //请求广告
        mSlot = new JADSlot.Builder().setSlotID(mSpaceId)
                .setImageSize(expressViewWidthDp, expressViewHeightDp)
                .setAdType(1)
                .setSkipTime(skipTime)
                .build();
        // The slot is kept in `mSlot` because `renderUnifiedContainer` later needs it for layout
        // params.
        mJADNative = new JADNative(mSlot);

        mJADNative.loadAd(new JADNativeLoadListener() {

            @Override
            public void onLoadSuccess() {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedNativeAd onLoadSuccess");
                //广告填充失败
                if (mJADNative == null) {
                    //广告数据为null
                    onAdFailed(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorCode(), AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_IS_NULL.getErrorMsg());
                    return;
                }
                int tempEcpm = 0;
                try {
                    // `getJADExtra()` is not null-checked, but any exception, including a null
                    // extra, is caught and leaves the price at 0.
                    tempEcpm = mJADNative != null ? mJADNative.getJADExtra().getPrice() : 0;

                    tempEcpm = tempEcpm < 0 ? 0 : tempEcpm;
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }

                // When bidding, the price is reported; otherwise `onAdLoad` is called.
                if(isBidding) {
                    onC2SBiddingSuccess(tempEcpm);
                } else {
                    onAdLoad();
                }
            }

            @Override
            public void onLoadFailure(int code, String message) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadUnifiedNativeAd onLoadFailure  code:" + code + ";msg:" + message);
                onAdFailed(String.valueOf(code), message);
            }
        });
    }

    /**
     * Returns the first data item cast to `JADMaterialData`, or null if the ad or list is null,
     * the list is empty, or the first item is null.
     */
    private JADMaterialData getAdData(JADNative nativeAd) {
        if (nativeAd == null
                || nativeAd.getDataList() == null || nativeAd.getDataList().isEmpty()) {
            return null;
        }
        if (nativeAd.getDataList().get(0) != null) {
            return (JADMaterialData) nativeAd.getDataList().get(0);
        }
        return null;
    }

    /**
     * A new container is made on every call, and inflation must come before the branch because it
     * sets the interaction type and creates the view placed below.
     */
    private void renderUnifiedContainer() {
        mUnifiedContainer = JDUnifiedViewFactory.createUnifiedSplashContainer(mContext);
        //获取广告内容
        View adContentView = inflateUnifiedSplashView(mJADNative);

        // Layout params are derived from the content view, the context and the stored slot, and
        // are applied to the content in every branch.
        ViewGroup.LayoutParams lp = JDUnifiedViewFactory.createAddViewLayoutParams(adContentView,mContext,mSlot);
        // Type 0 puts the content and the bottom jump view straight into the container, type 1
        // wraps the content and the shake view in a wrap-content frame, and every other value
        // takes the swipe-frame branch.
        if (mUnifiedInteractionType == 0) {
            mUnifiedContainer.removeAllViews();
            adContentView.setLayoutParams(lp);
            mUnifiedContainer.addView(adContentView);
            if (mBottomClickView != null) {
                mUnifiedContainer.addView(mBottomClickView);
            }
        } else if (mUnifiedInteractionType == 1) {
            mUnifiedContainer.removeAllViews();
            adContentView.setLayoutParams(lp);
            FrameLayout.LayoutParams layoutParams = JDUnifiedViewFactory.createShakeViewLayoutParams(mContext);
            mUnifiedShakeView.setLayoutParams(layoutParams);
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frameLayout.addView(adContentView);
            if (mUnifiedShakeView != null) {
                frameLayout.addView(mUnifiedShakeView);
            }
            mUnifiedContainer.addView(frameLayout);
        } else {
            mUnifiedContainer.removeAllViews();
            adContentView.setLayoutParams(lp);
            FrameLayout.LayoutParams layoutParams = JDUnifiedViewFactory.createSwipeViewLayoutParams(mContext);
            if (mUnifiedSwipeView != null) {
                mUnifiedSwipeView.setLayoutParams(layoutParams);
            }
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frameLayout.addView(adContentView);
            // The swipe view exists only for type 2; other values leave it null, and this check
            // skips it.
            if (mUnifiedSwipeView != null) {
                frameLayout.addView(mUnifiedSwipeView);
            }
            mUnifiedContainer.addView(frameLayout);
        }
    }

    /**
     * Both show failures, a missing container and a missing ad view, report the same
     * container-null channel error.
     */
    private void triggerAdShowFailed() {
        //显示(视图容器为null，或者广告view为Null)
        AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_CONTAINER_NULL;
        onAdShowFailed(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
    }

    /**
     * Clearing the SDK objects makes `isValid` false and makes the next `loadNetworkAd` run init
     * and a fresh load.
     */
    @Override
    public void destroy() {
        if (mJADSplash != null) {
            mJADSplash.destroy();
        }
        mAdView = null;
        mJADSplash = null;

        if (mJADNative != null) {
            mJADNative.destroy();
            mJADNative = null;
        }
        if (mSlot != null) {
            mSlot = null;
        }
        if (mUnifiedContainer != null) {
            mUnifiedContainer = null;
        }
        if (mUnifiedShakeView != null) {
            mUnifiedShakeView = null;
        }
        if (mUnifiedSwipeView != null) {
            mUnifiedSwipeView = null;
        }
        if (mBottomClickView != null) {
            mBottomClickView = null;
        }
        // The base class is destroyed last, after this adapter's own references are cleared.
        super.destroy();
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel,AMPSAdBiddingListener adBiddingListener) {
        super.startBid(context, adapterModel, adBiddingListener);
        initSDK();
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel,AMPSSplashAdAdapterListener adAdapterListener) {
        super.loadNetworkAd(context, adapterModel, adAdapterListener);
        // A bid that already loaded the object for the current mode is reused, with load reported
        // at once; otherwise init and a fresh load run.
        if(renderType.equals("2") && isBidding && mJADNative != null) {
            onAdLoad();
        } else if(isBidding && mJADSplash != null) {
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
                // The same `renderType` test as in `showAd` and `isValid` picks which SDK object
                // gets loaded.
                if (renderType.equals("2")) {
                    //请求自渲染开屏广告
                    loadUnifiedSplashAd();
                } else {
                    //开屏广告
                    loadSplashAd();
                }
            }

            @Override
            public void failCallBack(AMPSError ampsError) {
                AMPSLogUtil.d("amps_log_tag", "JDSDK loadSplashAd onLoadFailure code:" + ampsError.getCode() + " message:" + ampsError.getMessage());
                // An init failure is reported as a load failure, with the init error's code and
                // message.
                onAdFailed(ampsError.getCode(), ampsError.getMessage());
            }
        });
    }
}
