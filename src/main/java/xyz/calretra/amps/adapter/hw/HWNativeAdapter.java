/*
 * Loads one Huawei native ad for the AMPS framework and renders it into a container view. Both
 * loadNetworkAd and startBid run initSDK, which initialises the SDK through HWInitMediation and
 * immediately requests an ad. The loaded-listener stores the ad in mNativeAd, and mAdListener then
 * reports either a bid price or a plain load. renderView later builds a FrameLayout holding a
 * template view picked from the creative type and the configured templateTypes. Click, impression,
 * close and dislike events reach both the base adapter and an optional express listener, and win
 * and loss notices forward the auction result to the stored ad.
 */
package xyz.calretra.amps.adapter.hw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdCloseBtnClickListener;
import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdAdapterListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.hw.data.HWNativeAd;
import xyz.calretra.amps.adapter.hw.data.HWNativeViewFactory;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.AMPSLogUtil;

public class HWNativeAdapter extends AMPSNativeAdapter {

    /**
     * Set by the loaded-listener in loadNativeAd and cleared by destroy. While it is null, isValid
     * is false, getNativeListInfo is empty, and renderView and both bid notices do nothing.
     */
    private NativeAd mNativeAd;
    /**
     * Created anew by each renderView call and handed to the express listener in its callbacks, so
     * it is null until the first render.
     */
    private ViewGroup mContainerView;
    private AMPSNativeAdExpressListener ampsNativeAdExpressListener = null;
    /**
     * Receives the SDK's load, click, impression and failure events and forwards each one to the
     * base adapter and, when one is set, to the express listener.
     */
    private AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdClicked");
            HWNativeAdapter.this.onAdClicked();
            if (ampsNativeAdExpressListener != null) {
                ampsNativeAdExpressListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdClosed");
        }

        @Override
        public void onAdFailed(int i) {
            AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdFailed msg:" + i);
            // The numeric SDK error code is passed as both the code and the message string.
            HWNativeAdapter.this.onAdFailed(String.valueOf(i), String.valueOf(i));
            if (ampsNativeAdExpressListener != null) {
                ampsNativeAdExpressListener.onRenderFail(mContainerView, String.valueOf(i), i);
            }
        }

        @Override
        public void onAdImpression() {
            AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdImpression");
            HWNativeAdapter.this.onAdShow();
            if (ampsNativeAdExpressListener != null) {
                ampsNativeAdExpressListener.onAdShow();
            }
        }

        @Override
        public void onAdLeave() {
            AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdLeave");
        }

        @Override
        public void onAdLoaded() {
            AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdLoaded");
            // The price is scaled by 100 and truncated to an int, so a price of 12.345 gives an
            // ecpm of 1234. If mNativeAd or its bidding info is missing, or the call throws, ecpm
            // stays 0, and a negative result is clamped to 0.
            int ecpm = 0;
            try {
                if (mNativeAd != null) {
                    BiddingInfo biddingInfo = mNativeAd.getBiddingInfo();
                    if (biddingInfo != null) {
                        ecpm = (int) (biddingInfo.getPrice() * 100);
                    }
                }
                if (ecpm < 0) {
                    ecpm = 0;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // In bidding mode the load only completes the bid with this price; otherwise it is
            // reported as an ordinary load.
            if (isBidding) {
                onC2SBiddingSuccess(ecpm);
            } else {
                onAdLoad();
            }
        }

        @Override
        public void onAdOpened() {
            AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdOpened");
        }
    };
    /**
     * Passed to every template view built by HWNativeViewFactory, so a dislike there dismisses the
     * ad the same way the close button of the express view does.
     */
    private HWNativeDislikeListener mHWNativeDislikeListener = new HWNativeDislikeListener() {
        @Override
        public void onDislikeClick() {
            onAdDismiss();
            if (ampsNativeAdExpressListener != null) {
                ampsNativeAdExpressListener.onAdClosed(mContainerView);
            }
        }
    };

    /**
     * Used only for creative type 99. The view is bound to the loaded ad; its like and dislike
     * feedback callbacks only log, while its close button dismisses the ad and notifies the
     * express listener.
     */
    private NativeView createExpressView() {
        NativeView nativeNoticeView = new NativeView(mContext);
        nativeNoticeView.setNativeAd(mNativeAd);
        nativeNoticeView.setAdFeedbackListener(new AdFeedbackListener() {
            @Override
            public void onAdDisliked() {
                AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdDisliked");
            }

            @Override
            public void onAdFeedbackShowFailed() {
            }

            @Override
            public void onAdLiked() {
                AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onAdLiked");
            }
        });
        nativeNoticeView.setAdCloseBtnClickListener(new AdCloseBtnClickListener() {
            @Override
            public void onCloseBtnClick() {
                AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onCloseBtnClick");
                onAdDismiss();
                if (ampsNativeAdExpressListener != null) {
                    ampsNativeAdExpressListener.onAdClosed(mContainerView);
                }
            }
        });
        return nativeNoticeView;
    }

    private View createNativeView(NativeAd nativeAd, ViewGroup adContainerView) {
        try {
            int createType = nativeAd.getCreativeType();
            if (createType == 99) {
                final NativeView nativeNoticeView = createExpressView();
                return nativeNoticeView;
            }
            // 模板类型：0 纯图，1 小图，2 中图，3 三图；-2 表示无可用模板
            int renderType = -1;
            // Each creative-type group tries the configured templates in its own order of
            // preference. For example, creative type 7 with templateTypes {2, 3} lacks 1, finds 2,
            // and so renders the medium view.
            if (templateTypes != null && templateTypes.size() > 0) {
                if (createType == 2 || createType == 102) {
                    if (templateTypes.contains(0)) {
                        renderType = 0;
                    } else if (templateTypes.contains(2)) {
                        renderType = 2;
                    } else if (templateTypes.contains(1)) {
                        renderType = 1;
                    } else if (templateTypes.contains(3)) {
                        // If only the three-image template is configured for a type in the first
                        // three groups, renderType becomes -2. No branch below handles -2, so null
                        // is returned and renderView reports a render failure.
                        renderType = -2;
                    }
                } else if (createType == 3 || createType == 6 || createType == 103 || createType == 106) {
                    if (templateTypes.contains(2)) {
                        renderType = 2;
                    } else if (templateTypes.contains(0)) {
                        renderType = 0;
                    } else if (templateTypes.contains(1)) {
                        renderType = 1;
                    } else if (templateTypes.contains(3)) {
                        renderType = -2;
                    }
                } else if (createType == 7 || createType == 107) {
                    if (templateTypes.contains(1)) {
                        renderType = 1;
                    } else if (templateTypes.contains(2)) {
                        renderType = 2;
                    } else if (templateTypes.contains(0)) {
                        renderType = 0;
                    } else if (templateTypes.contains(3)) {
                        renderType = -2;
                    }
                } else if (createType == 8 || createType == 108) {
                    if (templateTypes.contains(3)) {
                        renderType = 3;
                    } else if (templateTypes.contains(0)) {
                        renderType = 0;
                    } else if (templateTypes.contains(1)) {
                        renderType = 1;
                    } else if (templateTypes.contains(2)) {
                        renderType = 2;
                    }
                }
            }
            AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd createNativeView createType:" + createType + ";renderType:" + renderType);

            if (renderType == 0) {
                return HWNativeViewFactory.createImageOnlyAdView(nativeAd, adContainerView, mHWNativeDislikeListener);
            } else if (renderType == 1) {
                return HWNativeViewFactory.createSmallImageAdView(nativeAd, adContainerView, mHWNativeDislikeListener);
            } else if (renderType == 2) {
                return HWNativeViewFactory.createMediumAdView(nativeAd, adContainerView, mHWNativeDislikeListener);
            } else if (renderType == 3) {
                return HWNativeViewFactory.createThreeImagesAdView(nativeAd, adContainerView, mHWNativeDislikeListener);
            }

            // -1 means templateTypes was null or empty, held none of the tried values, or the
            // creative type fell outside every group. The view is then chosen from the creative
            // type alone, and an unlisted type returns null.
            if (renderType == -1) {
                if (createType == 2 || createType == 102) {
                    return HWNativeViewFactory.createImageOnlyAdView(nativeAd, adContainerView, mHWNativeDislikeListener);
                } else if (createType == 3 || createType == 6) {
                    return HWNativeViewFactory.createMediumAdView(nativeAd, adContainerView, mHWNativeDislikeListener);

                } else if (createType == 103 || createType == 106) {
                    return HWNativeViewFactory.createMediumAdView(nativeAd, adContainerView, mHWNativeDislikeListener);
                } else if (createType == 7 || createType == 107) {
                    return HWNativeViewFactory.createSmallImageAdView(nativeAd, adContainerView, mHWNativeDislikeListener);
                } else if (createType == 8 || createType == 108) {
                    return HWNativeViewFactory.createThreeImagesAdView(nativeAd, adContainerView, mHWNativeDislikeListener);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * The init result is not awaited: the callback is null, and the load request is sent right
     * after, whether init succeeded or not.
     */
    private void initSDK() {
        HWInitMediation.getInstance().initSDK(mInitAdapterConfig, null);
        loadNativeAd();
    }

    private void loadNativeAd() {
        AMPSLogUtil.d("amps_log_tag", "HWSDK start loadNativeAd spaceId:" + mSpaceId);
        // Video starts muted and multiple images are requested. The loaded ad arrives through
        // onNativeAdLoaded, while the outcome events go to mAdListener.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mContext, mSpaceId);
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
        NativeAdConfiguration nativeAdOptions = new NativeAdConfiguration.Builder().setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd onNativeAdLoaded");
                mNativeAd = nativeAd;
            }
        }).setAdListener(mAdListener);

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(nativeAdOptions).build();

        AdParam.Builder build = new AdParam.Builder();
        // An empty BiddingParam keyed by the space id is added only for bidding requests; the
        // currency, timeout and template support apply in both modes.
        if (isBidding) {
            //创建针对竞价请求的扩展参数对象
            BiddingParam bdParam = new BiddingParam();
            //以spaceId为键传入竞价请求参数
            build.addBiddingParamMap(mSpaceId,bdParam);
        }
        ArrayList<String> currency = new ArrayList<>();
        currency.add("CNY");
        build.setCur(currency);
        //出价超时
        build.setTMax(mTimeout);
        AdParam adParam = build.setSupportTemplate(true).build();
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * Releases the SDK ad after the base cleanup and nulls the field, so afterwards isValid is
     * false and getNativeListInfo returns an empty list.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        mNativeAd = null;
    }

    public ViewGroup getAdView() {
        return mContainerView;
    }

    @Override
    public List<AMPSNativeAdExpressInfo> getNativeListInfo() {
        // Holds at most one entry, which wraps this adapter and its mAdEcpm; the list is empty
        // when no ad is loaded.
        List<AMPSNativeAdExpressInfo> nativeAdExpressInfos = new ArrayList<>();
        if (mNativeAd != null) {
            HWNativeAd nativeAd = new HWNativeAd(this, mAdEcpm);
            nativeAdExpressInfos.add(nativeAd);
        }

        return nativeAdExpressInfos;
    }

    @Override
    public boolean isValid() {
        return mNativeAd != null;
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSNativeAdAdapterListener listener) {
        super.loadNetworkAd(context, adapterModel, listener);
        // In bidding mode with an ad already held, as after startBid, the stored ad is reported as
        // loaded instead of sending a second request.
        if (isBidding && mNativeAd != null) {
            onAdLoad();
            return;
        }
        initSDK();
    }

    public void renderView() {
        try {
            if (mNativeAd == null) {
                return;
            }

            // Needs a loaded ad. Each call builds a fresh FrameLayout container and fills it with
            // the view chosen by createNativeView.
            mContainerView = new FrameLayout(mContext);

            View adView = createNativeView(mNativeAd, mContainerView);

            if (adView != null) {
                // The SDK's own dislike event closes the ad the same way as the template dislike
                // control and the close button.
                mNativeAd.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        onAdDismiss();
                        if (ampsNativeAdExpressListener != null) {
                            ampsNativeAdExpressListener.onAdClosed(mContainerView);
                        }
                    }
                });
                mContainerView.removeAllViews();
                // When expressViewHeight is positive, the child is sized to expressViewWidth by
                // expressViewHeight. Otherwise it fills the container's width and wraps its
                // content height.
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (expressViewHeight > 0) {
                    width = expressViewWidth;
                }
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (expressViewHeight > 0) {
                    height = expressViewHeight;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                mContainerView.addView(adView, layoutParams);
                onRenderSuccess();
                if (ampsNativeAdExpressListener != null) {
                    // The express listener is given 0 for both the width and the height.
                    ampsNativeAdExpressListener.onRenderSuccess(mContainerView, 0, 0);
                }
            } else {
                AMPSErrorCode.ChannelErrorEnum channelErrorEnum = AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_AD_RENDER_FAIL;
                AMPSError error = new AMPSError(channelErrorEnum.getErrorCode(), channelErrorEnum.getErrorMsg());
                onRenderFail(error);
                if (ampsNativeAdExpressListener != null) {
                    // The error code string is parsed to an int for the listener; any parse
                    // exception is only printed by the catch below.
                    ampsNativeAdExpressListener.onRenderFail(mContainerView, channelErrorEnum.getErrorMsg(), Integer.parseInt(channelErrorEnum.getErrorCode()));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void sendLossNotice(AMPSBidResult ampsBidResult) {
        // Both notices need a loaded ad and a result. The extra data comes from HWInitMediation,
        // whose loss map is null when the result's channel name is null.
        if (mNativeAd != null && ampsBidResult != null) {
            mNativeAd.sendBiddingFailed(HWInitMediation.getInstance().getLossInfo(ampsBidResult), new ReportUrlListener() {
                @Override
                public void reportFailed(String s, int i) {
                    AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd sendBiddingFailed reportFailed msg:" + s + ";code:" + i);
                }

                @Override
                public void reportSuccess() {
                    AMPSLogUtil.d("amps_log_tag", "HWSDK loadNativeAd sendBiddingFailed reportSuccess");
                }
            });
        }
    }

    @Override
    public void sendWinNotice(AMPSBidResult ampsBidResult) {
        if (mNativeAd != null && ampsBidResult != null) {
            // Both report callbacks only log the outcome.
            mNativeAd.sendBiddingSuccess(HWInitMediation.getInstance().getWinInfo(ampsBidResult), new ReportUrlListener() {
                @Override
                public void reportFailed(String s, int i) {
                    AMPSLogUtil.d("amps_log_tag", "HWSDK loadRewardVideoAd sendBiddingSuccess reportFailed msg:" + s + ";code:" + i);
                }

                @Override
                public void reportSuccess() {
                    AMPSLogUtil.d("amps_log_tag", "HWSDK loadRewardVideoAd sendBiddingSuccess reportSuccess");
                }
            });
        }
    }

    /**
     * Optional; every callback in this class checks it for null before using it.
     */
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener ampsNativeAdExpressListener) {
        this.ampsNativeAdExpressListener = ampsNativeAdExpressListener;
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener listener) {
        super.startBid(context, adapterModel, listener);
        // Starts the same request as an ordinary load. When isBidding is set, onAdLoaded then
        // reports the price through onC2SBiddingSuccess, and a later loadNetworkAd reuses the ad.
        initSDK();
    }

    /**
     * Handed to the template views so that they can report a dislike click back to this adapter.
     */
    public interface HWNativeDislikeListener {
        void onDislikeClick();
    }
}
