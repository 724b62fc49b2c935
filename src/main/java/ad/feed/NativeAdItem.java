/*
 * Wraps one native feed ad that may come from any of several third-party ad SDKs. The loaded SDK
 * object is kept in the field that matches adType, and every later operation branches on that
 * integer. A host fills the item through the setters, may call createAdContainer and getVideoView
 * to build views, and then calls registerClickView. That call stores the listener and container
 * and routes each SDK's exposure, click, video and download callbacks into one
 * AdInteractionListener. Bidding goes through bidInfo: a positive rank lets sendWinNotification
 * report the price and lets sendLossNotification or releaseOnBidFail report a loss and drop the
 * SDK object, while destroy releases that object and clears context. Most SDK calls sit in try
 * blocks that log or swallow failures, so a missing SDK object usually yields a null view or a
 * silent no-op.
 */
package ad.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.permission.ActivityUtils;
import app.permission.AdLog;
import app.permission.ComplianceDownloadTask;
import app.permission.PriceUtil;
import app.permission.SdkChecker;
import app.video.NativeVideoLayout;
import model.VideoAdData;
import model.AdConfig;
import model.ReportParams;
import report.BaiduReporter;
import report.EcpmReporter;
import report.TanxReporter;
import sdk.QySdkManager;
import widget.VideoControlLayout;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.galtedor.adsdk.R;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.ToastUtil;
import com.galtedor.adsdk.comm.ViewPositionUtil;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.mcto.sspsdk.IQyAppDownloadListener;
import com.mcto.sspsdk.IQyNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdItem {
    /**
     * Routing key for every branching method: 4 uses gdtAd, 6 gdtExpressView, 8 and 9 ksAd, 10 and
     * 11 csjAd, 12 and 13 jdAd, 15 and 16 tanxAd, 17 and 18 baiduAd, 19 and 20 iqiyiAd. Type 1 is
     * checked only by createAdContainer. The default 0 matches no branch, so an item whose type is
     * never set builds no view and registers nothing.
     */
    public int adType = 0;
    public String adSource;
    public String adSourceId;

    public String posId;
    public String placementId;
    public String adId;
    public String adTitle;
    public String adDesc;
    public String adLogoUrl;
    public String adButtonText;
    public String adImageUrl;
    public String adIconUrl;
    public String adVideoUrl;
    public String adLandingUrl;
    public String adUnitId;

    public int adDuration;

    /**
     * Only the field that matches adType is read by the routing methods. releaseOnBidFail and
     * destroy set it back to null, and after that the calls for the type either skip on a null
     * check or fail inside a swallowing try block.
     */
    public NativeResponse baiduAd;
    public NativeUnifiedADData gdtAd;
    /**
     * Has no setter and is assigned directly. Within this class it is read only by destroy, when
     * adType is 6.
     */
    public NativeExpressADView gdtExpressView;
    public KsNativeAd ksAd;
    public TTFeedAd csjAd;
    public ITanxFeedAd tanxAd;
    public JADNative jdAd;
    public IQyNativeAd iqiyiAd;

    public int listPosition;
    public int feedPosition;

    public int adRequestType;
    public int videoWidth;
    /**
     * The type 13 video callbacks divide this by 1000 with integer division before reporting, so a
     * stored 15999 is reported as 15.
     */
    public int videoDuration;

    public int adStyle;

    public String bidToken;
    public String placementCode;

    /**
     * Copied into VideoAdData.muted by buildRequestInfo. The type 13 video layout overwrites it
     * from its mute callback.
     */
    public boolean isEnabled = true;
    /**
     * Only stored and returned by getMinPrice; no other method here reads it.
     */
    public int minPrice;

    /**
     * Source of price, rank, priority and width for the bid getters. A rank above 0 is the only
     * gate for the win and loss reporting paths, and a null bidInfo reads as rank 0, so those
     * paths then do nothing.
     */
    public ReportParams bidInfo;
    /**
     * Written by getVideoView for type 15 with the composite view it returns; nothing else in this
     * class reads it.
     */
    public TanxAdView tanxAdView;
    /**
     * Set by registerClickView. The download confirm callback installed by setGdtAd reads it only
     * when it fires, so it gets the latest registered container, or null if registerClickView has
     * not run yet.
     */
    public ViewGroup adContainer;

    /**
     * Used for inflating layouts, creating SDK views, ToastUtil messages and as the first choice
     * in findActivity. destroy sets it to null.
     */
    public Context context;
    /**
     * Replaced on every registerClickView call. Each callback that forwards events through this
     * field checks it for null, so events that arrive before registration are dropped.
     */
    public AdInteractionListener listener;
    /**
     * getVideoView for types 9 and 13 and registerClickView for type 17 dereference this without a
     * null check, so it must be set before those calls; only buildVideoOption has a fallback for
     * null.
     */
    public AdConfig playConfig;


    public NativeAdItem(Context context) {
        this.context = context;
    }


    /**
     * Lets the host give the item a context again after destroy has cleared it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }


    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }


    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setFeedPosition(int feedPosition) {
        this.feedPosition = feedPosition;
    }

    public void setPlacementCode(String placementCode) {
        this.placementCode = placementCode;
    }

    public void setBidInfo(ReportParams bidInfo) {
        this.bidInfo = bidInfo;
    }

    public void setAdRequestType(int adRequestType) {
        this.adRequestType = adRequestType;
    }

    public void setTanxAd(ITanxFeedAd tanxAd) {
        this.tanxAd = tanxAd;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public void setPlayConfig(AdConfig playConfig) {
        this.playConfig = playConfig;
    }

    public void setIqiyiAd(IQyNativeAd iqiyiAd) {
        this.iqiyiAd = iqiyiAd;
    }

    public void setJdAd(JADNative jdAd) {
        this.jdAd = jdAd;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setBaiduAd(NativeResponse baiduNativeAd) {
        this.baiduAd = baiduNativeAd;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setCsjAd(TTFeedAd csjAd) {
        this.csjAd = csjAd;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public void setKsAd(KsNativeAd ksAd) {
        this.ksAd = ksAd;
    }

    /**
     * Stores the unified ad and, when downloadCompliance is non-zero, installs a confirm listener.
     * On a download confirmation that listener runs a ComplianceDownloadTask on the info URL, with
     * the activity, the registered container and the SDK's callback. With 0 no listener is
     * installed and the method returns right after storing the ad.
     */
    public void setGdtAd(NativeUnifiedADData gdtAd, final int downloadCompliance) {
        this.gdtAd = gdtAd;
        AdLog.d("galtedor_NAI", "gdt setGDTUnifiedData");
        if (downloadCompliance == 0) {
            AdLog.d("galtedor_NAI", "gdt downloadCompliance 0");
            return;
        }
        AdLog.d("galtedor_NAI", "gdt downloadCompliance 1");
        try {
            gdtAd.setDownloadConfirmListener(new DownloadConfirmListener() {
                @Override
                @SuppressLint("StaticFieldLeak")
                public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
                    AdLog.d("galtedor_NAI", "gdt onDownloadConfirm, info url: " + infoUrl);
                    if (downloadCompliance == 0) {
                        AdLog.d("galtedor_NAI", "gdt downloadCompliance 0");
                        return;
                    }
                    AdLog.d("galtedor_NAI", "gdt downloadCompliance 1");
                    // A null or empty infoUrl returns without starting the task, so callBack is
                    // never handed on in that case.
                    if (TextUtils.isEmpty(infoUrl)) {
                        return;
                    }
                    // The suffix is appended to infoUrl as it is and starts with '&', so it
                    // extends whatever query string infoUrl already carries.
                    String requestUrl = infoUrl + "&resType=api";
                    // adContainer is read when the confirmation arrives, not when setGdtAd ran, so
                    // it reflects the most recent registerClickView call.
                    new ComplianceDownloadTask(activity, adContainer, callBack) {
                        @Override
                        public void onPostExecute(String result) {
                            super.onPostExecute(result);
                        }
                    }.execute(requestUrl);
                }
            });
        } catch (Exception e) {
            // A failure while installing the listener is only printed; the ad is still stored, and
            // no confirm handling is added.
            e.printStackTrace();
        }
    }

    public void setAdDuration(int adDuration) {
        this.adDuration = adDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setAdImageUrl(String adImageIds) {
        this.adImageUrl = adImageIds;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public void setAdVideoUrl(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public void setAdButtonText(String adButtonText) {
        this.adButtonText = adButtonText;
    }

    public int getFeedPosition() {
        return feedPosition;
    }

    public String getPlacementCode() {
        return placementCode;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPosId() {
        return posId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getAdButtonText() {
        return adButtonText;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public int getAdRequestType() {
        return adRequestType;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }


    public int getMinPrice() {
        return minPrice;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public String getAdLandingUrl() {
        return adLandingUrl;
    }

    public void setAdLandingUrl(String adLandingUrl) {
        this.adLandingUrl = adLandingUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public int getListPosition() {
        return listPosition;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Returns the raw bid price, or 0 when bidInfo is null. sendWinNotification reports this value
     * as it is, while releaseOnBidFail first multiplies it by PriceUtil.getRatio().
     */
    public int getBidPrice() {
        try {
            if (null != bidInfo)
                return bidInfo.price;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Returns 0 when bidInfo is null. releaseOnBidFail, sendWinNotification and
     * sendLossNotification all act only when this is above 0.
     */
    public final int getBidRank() {
        try {
            if (null != bidInfo)
                return bidInfo.rank;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Returns 0 when bidInfo is null; no method in this class reads the priority.
     */
    public int getBidPriority() {
        try {
            if (null != bidInfo)
                return bidInfo.priority;
        } catch (Exception e) {

        }
        return 0;
    }

    public ReportParams getBidInfo() {
        return bidInfo;
    }

    /**
     * Returns 0 when bidInfo is null.
     */
    public int getBidWidth() {
        try {
            if (null != bidInfo)
                return bidInfo.width;
        } catch (Exception e) {

        }
        return 0;
    }

    public int getAdStyle() {
        return adStyle;
    }

    /**
     * Picks the root view class that registerClickView needs: the gdt branch accepts only a
     * NativeAdContainer found by findNativeContainer, and the tanx branch requires the registered
     * container itself to be a TanxAdView. Types 1 and 4 get NativeAdContainer, 15 and 16 get
     * TanxAdView, and every other type gets MhExtSdk.getMhFrameLayout.
     */
    public ViewGroup createAdContainer(Context context) {
        if (getAdType() == 4 || getAdType() == 1) {
            return new NativeAdContainer(context);
        } else if (getAdType() == 15 || getAdType() == 16) {
            return new TanxAdView(context);
        }
        return MhExtSdk.getMhFrameLayout(context);
    }

    /**
     * Builds the media view for the current adType and returns null for types without a branch or
     * when any step throws. For type 13 and for the SDK types it also installs video listeners.
     * Types 4 and 17 return only an inflated layout, and their media is bound later by
     * registerClickView.
     */
    public View getVideoView() {
        AdLog.d("galtedor_NAI", "getVideoView=" + adType);
        try {
            if (adType == 4) {
                // Inflating with a null parent drops the layout params declared on the XML root.
                // registerClickView later looks up R.id.gdt_media_view under the registered
                // container, so this view only takes part in binding if it is placed inside that
                // container.
                return LayoutInflater.from(context).inflate(R.layout.mh_ext_gdt_video_view, null);
            } else if (adType == 17) {
                // registerClickView for type 17 finds R.id.mh_baidu_media_view under the
                // registered container and configures it there; this call only inflates the
                // layout.
                return LayoutInflater.from(context).inflate(R.layout.mh_ext_bd_video_view, null);
            } else if (adType == 13) {
                // buildRequestInfo dereferences playConfig, so a null playConfig throws here, the
                // outer catch prints it, and the method returns null. The listener forwards start,
                // completion and errors to the host listener, and the JD reporter is fed at start
                // and completion.
                NativeVideoLayout videoLayout = new NativeVideoLayout(context, buildRequestInfo(), new NativeVideoLayout.PlayStateListener() {
                    @Override
                    public void onVideoStart() {
                        if (listener != null)
                            listener.onVideoPlayStart();
                        // The reporter call has its own try so that a reporter failure does not
                        // stop the host listener, which has already been notified, from being the
                        // only visible effect.
                        try {
                            if (jdAd != null)
                                jdAd.getJADVideoReporter().reportVideoStart(getVideoDuration() / 1000);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (listener != null)
                            listener.onVideoPlayComplete();
                        try {
                            if (jdAd != null)
                                jdAd.getJADVideoReporter().reportVideoCompleted(getVideoDuration() / 1000);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onMuteChanged(boolean isMute) {
                        isEnabled = isMute;
                    }

                    @Override
                    public void onPlayReady() {

                    }

                    @Override
                    public void onPlayError(int errorCode) {
                        if (listener != null)
                            listener.onVideoPlayError(errorCode);
                    }

                    @Override
                    public void onVideoEnd() {

                    }
                });
                return videoLayout;
            } else if (adType == 9) {

                AdLog.d("galtedor_NAI", "mobile net auot play=" + playConfig.isAutoPlay());
                // Maps the auto-play flag to the value passed to videoAutoPlayType: true gives 1
                // and false gives 2. A null playConfig throws on the log line above and the method
                // returns null.
                int type = playConfig.isAutoPlay() ? 1 : 2;

                // Sound is enabled exactly when playConfig is not muted, so isMute() true gives
                // videoSoundEnable(false).
                KsAdVideoPlayConfig config = (new KsAdVideoPlayConfig.Builder()).videoSoundEnable(!playConfig.isMute()).videoAutoPlayType(type).build();

                return ksAd.getVideoView(context, config);
            } else if (adType == 11) {
                // Installing the video listener has its own try, so a failure there still lets
                // getAdView run below.
                try {
                    // Only start, pause and complete reach the host listener; load, error,
                    // continue and progress are ignored.
                    csjAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {

                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {

                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            if (listener != null) {
                                listener.onVideoPlayStart();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            if (listener != null) {
                                listener.onVideoPlayPause();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {

                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            if (listener != null) {
                                listener.onVideoPlayComplete();
                            }
                        }
                    });
                } catch (Exception e) {

                }
                AdLog.d("galtedor_NAI", "csj getAdView");
                // If getAdView throws, the exception is swallowed and control falls through to the
                // final return null.
                try {
                    return csjAd.getAdView();
                } catch (Exception e) {

                }
            } else if (adType == 15) {
                // Builds a composite view: the SDK video view fills a new TanxAdView and a
                // VideoControlLayout with mute and time controls sits beside it.
                TanxAdView tanxAdView = new TanxAdView(context);
                VideoControlLayout videoControlLayout = new VideoControlLayout(context);
                final ITanxVideoView tanxVideoView = tanxAd.getITanxVideoView(context);

                // The control starts in the slot's configured mute state. After that, each click
                // flips the player's volume and shows the player's new isMute value, so the button
                // follows the player rather than its own guess.
                videoControlLayout.setMute(tanxAd.getAdSlot().getVideoParam().mute);
                videoControlLayout.setOnMuteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (tanxVideoView.isMute()) {
                                tanxVideoView.resumeVolume();
                            } else {
                                tanxVideoView.mute();
                            }
                            videoControlLayout.setMute(tanxVideoView.isMute());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The SDK view is added with -1 by -1 params, which is MATCH_PARENT in both
                // directions. The control layout is added after it with default params.
                tanxAdView.addView(tanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener() {
                    @Override
                    public View a() {
                        return null;
                    }

                    @Override
                    public View b() {
                        return null;
                    }

                    // Shows totalTime through formatTime after casting it to int; for example 95
                    // becomes "01:35". The second argument is not used.
                    @Override
                    public void d(long totalTime, long player) {
                        try {
                            videoControlLayout.setTimeText(formatTime((int) totalTime));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void e(ITanxFeedAd tanxAd) {

                    }

                    @Override
                    public void f(ITanxFeedAd tanxAd) {

                    }

                    @Override
                    public void c(TanxError tanxError) {

                    }

                    @Override
                    public void h(TanxPlayerError tanxErrorInfo) {

                    }

                    // Clears the time text, so the control shows nothing instead of an old value.
                    @Override
                    public void g() {
                        try {
                            videoControlLayout.setTimeText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Starts playback 200 ms later on the TanxAdView's message queue rather than
                    // inside this callback. Both the posting and the play call have their own try
                    // blocks.
                    @Override
                    public void i(ITanxFeedAd tanxAd) {
                        try {
                            tanxAdView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        tanxVideoView.play();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }), new FrameLayout.LayoutParams(-1, -1));
                tanxAdView.addView(videoControlLayout);
                // The composite is kept in the field as well as returned.
                this.tanxAdView = tanxAdView;
                return tanxAdView;
            } else if (adType == 19) {
                return iqiyiAd.getAdView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for adTypes without a branch (including 6, 8, 10, 12, 16, 18 and 20), after any
        // caught exception, and when the type 11 getAdView call throws.
        return null;
    }

    /**
     * 秒数格式化为 mm:ss
     */
    public static String formatTime(int time) {
        // Integer division splits seconds into minutes and seconds, and minutes are not wrapped
        // into hours: 125 gives "02:05" and 3725 gives "62:05".
        int minutes = time / 60;
        int seconds = time % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Hooks the host's views into the SDK object for the current adType and routes its callbacks
     * to interactionListener. Each SDK branch is wrapped in a try that catches Throwable and only
     * logs, so a failed registration leaves the ad unbound without telling the caller. It must run
     * after the views exist, because several branches search the container for specific children.
     */
    public void registerClickView(final AdInteractionListener interactionListener, final View adContainer, List<View> clickView, List<View> exposureView) {
        this.listener = interactionListener;
        // This cast runs before any try block, so passing a View that is not a ViewGroup throws
        // ClassCastException to the caller.
        this.adContainer = (ViewGroup) adContainer;
        AdLog.d("galtedor_NAI", "register click type=" + adType);
        // The gdt branch returns early, without binding, when no NativeAdContainer is found under
        // the container. It binds media for video ads or only the views for image ads, and then
        // installs the event listener.
        if (adType == 4) {
            try {
                if (SdkChecker.isGdtAvailable()) {
                    ViewGroup nativeContainer = findNativeContainer(adContainer);
                    if (nativeContainer == null) {
                        AdLog.d("galtedor_NAI", "gdt is not NativeAdContainer");
                        return;
                    }

                    NativeAdContainer nativeAdContainer = null;
                    if (nativeContainer instanceof NativeAdContainer) {
                        AdLog.d("galtedor_NAI", "find gdt is NativeAdContainer");
                        nativeAdContainer = (NativeAdContainer) nativeContainer;
                    }

                    // findNativeContainer already returns null for anything that is not a
                    // NativeAdContainer, so this second guard only matters if that method is
                    // changed.
                    if (nativeAdContainer == null) {
                        AdLog.w("galtedor_NAI", "gdt Native Ad Container is null");
                        return;
                    }

                    if (null != gdtAd) {
                        AdLog.d("galtedor_NAI", "gdt type:" + gdtAd.getAdPatternType());
                        AdLog.d("galtedor_NAI", "gdt is app:" + gdtAd.isAppAd());
                        // Pattern type 2 takes the video path, which binds the views and also the
                        // MediaView. Every other pattern type only binds the views.
                        if (gdtAd.getAdPatternType() == 2) {
                            AdLog.d("galtedor_NAI", "gdt video");
                            // If the id is absent under adContainer, mediaView is null when it
                            // reaches bindMediaView; any exception that results is caught by the
                            // outer Throwable handler.
                            MediaView mediaView = adContainer.findViewById(R.id.gdt_media_view);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            // Both paths pass layout params of 0 by 0 to bindAdToView in place of
                            // the WRAP_CONTENT size set in the constructor.
                            lp.width = 0;
                            lp.height = 0;
                            gdtAd.bindAdToView(context, nativeAdContainer, lp,
                                    exposureView, clickView);
                            // The video options come from playConfig through buildVideoOption,
                            // which has defaults when playConfig is null.
                            gdtAd.bindMediaView(mediaView,
                                    buildVideoOption(), new NativeADMediaListener() {

                                        @Override
                                        public void onVideoClicked() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoClicked");
                                        }

                                        @Override
                                        public void onVideoCompleted() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoCompleted");
                                            // The media callbacks use the method parameter
                                            // captured here, while the event listener below reads
                                            // the listener field. If registerClickView is called
                                            // again with another listener, event callbacks move to
                                            // the new one but these media callbacks keep the old
                                            // one.
                                            if (interactionListener != null) {
                                                interactionListener.onVideoPlayComplete();
                                            }
                                        }

                                        @Override
                                        public void onVideoError(AdError adError) {
                                            AdLog.i("galtedor_NAI", "gdt onVideoError");
                                            try {
                                                if (null != interactionListener && null != adError)
                                                    interactionListener.onVideoPlayError(adError.getErrorCode());
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void onVideoInit() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoInit");
                                        }

                                        @Override
                                        public void onVideoLoaded(int i) {
                                            AdLog.i("galtedor_NAI", "gdt onVideoLoaded");
                                        }

                                        @Override
                                        public void onVideoLoading() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoLoading");
                                        }

                                        @Override
                                        public void onVideoPause() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoPause");
                                        }

                                        @Override
                                        public void onVideoReady() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoReady");
                                        }

                                        @Override
                                        public void onVideoResume() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoResume: ");
                                        }

                                        @Override
                                        public void onVideoStart() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoStart");
                                            if (interactionListener != null) {
                                                interactionListener.onVideoPlayStart();
                                            }
                                        }

                                        @Override
                                        public void onVideoStop() {
                                            AdLog.i("galtedor_NAI", "gdt onVideoStop");
                                        }
                                    });
                        } else {
                            AdLog.d("galtedor_NAI", "gdt image");
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.width = 0;
                            lp.height = 0;
                            gdtAd.bindAdToView(context, nativeAdContainer, lp,
                                    exposureView, clickView);
                            AdLog.d("galtedor_NAI", "gdt bindAdToView");
                        }

                        // Exposure and click are forwarded; errors are only logged. Every status
                        // change re-reads the download state through notifyDownloadStatus.
                        gdtAd.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                AdLog.d("galtedor_NAI", "gdt onADExposed");
                                if (listener != null) {
                                    listener.onADExposed();
                                }
                            }

                            @Override
                            public void onADClicked() {
                                AdLog.d("galtedor_NAI", "gdt onADClicked");
                                if (listener != null) {
                                    listener.onADClicked();
                                }
                            }

                            @Override
                            public void onADError(AdError adError) {
                                if (null != adError)
                                    AdLog.d("galtedor_NAI", "gdt onADError msg=" + adError.getErrorMsg()
                                            + " code=" + adError.getErrorCode());
                            }

                            @Override
                            public void onADStatusChanged() {
                                notifyDownloadStatus();
                            }
                        });
                        // Publishes the current download state once at registration, so a host
                        // that binds an already-downloading ad sees its status without waiting for
                        // a change.
                        notifyDownloadStatus();
                    }
                }
            } catch (Throwable throwable) {
                AdLog.e("galtedor_NAI", "gdt Exception", throwable);
            }
        } else if (adType == 12 || adType == 13) {

            try {
                if (SdkChecker.isJdAvailable()) {
                    if (null != jdAd) {
                        // The activity may still be null here; only the log level differs, and the
                        // null activity is passed to registerNativeView unchanged.
                        Activity activity = findActivity(adContainer);
                        if (null == activity) {
                            AdLog.w("galtedor_NAI", "get Activity from view  is null");
                        } else {
                            AdLog.d("galtedor_NAI", "get Activity from view  success");
                        }
                        // Exposure and click views are merged into one list, with exposure views
                        // first. Exposure, click and close are forwarded to the listener field.
                        jdAd.registerNativeView(activity, (ViewGroup) adContainer, mergeViews(clickView, exposureView), null, new JADNativeInteractionListener() {
                            @Override
                            public void onExposure() {
                                AdLog.d("galtedor_NAI", "jd onExposure");
                                if (listener != null) {
                                    listener.onADExposed();
                                }
                            }

                            @Override
                            public void onClick(View view) {
                                AdLog.d("galtedor_NAI", "jd onADClicked");
                                if (listener != null) {
                                    listener.onADClicked();
                                }
                            }

                            @Override
                            public void onClose(@Nullable View view) {
                                AdLog.d("galtedor_NAI", "jd onADClosed");
                                if (listener != null) {
                                    listener.onADClosed();
                                }
                            }
                        });
                    }
                }
            } catch (Throwable throwable) {
                AdLog.e("galtedor_NAI", "jd Exception", throwable);
            }
        } else if (adType == 10 || adType == 11) {

            try {
                if (SdkChecker.isCsjAvailable()) {
                    if (null != csjAd) {
                        // The merged list is passed as one argument and null as the other. Click
                        // and creative-button click both become onADClicked, and show becomes
                        // onADExposed.
                        csjAd.registerViewForInteraction((ViewGroup) adContainer, mergeViews(clickView, exposureView), null, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                                if (ad != null) {
                                    AdLog.d("galtedor_NAI", "cjs onADClicked");
                                    AdLog.d("galtedor_NAI", "广告" + ad.getTitle() + "被点击");
                                    if (listener != null) {
                                        listener.onADClicked();
                                    }
                                    try {
                                        // After the click is forwarded, the download status
                                        // controller is toggled inside its own try, so a failure
                                        // there never hides the click event.
                                        csjAd.getDownloadStatusController().changeDownloadStatus();
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                if (ad != null) {
                                    AdLog.d("galtedor_NAI", "广告" + ad.getTitle() + "被创意按钮被点击");
                                    AdLog.d("galtedor_NAI", "cjs onADClicked");
                                    if (listener != null) {
                                        listener.onADClicked();
                                    }
                                }
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                if (ad != null) {
                                    AdLog.d("galtedor_NAI", "cjs onADExposed");
                                    if (listener != null) {
                                        listener.onADExposed();
                                    }
                                    AdLog.d("galtedor_NAI", "广告" + ad.getTitle() + "展示");
                                }
                            }
                        });
                        // Maps download events to the host: active becomes a percentage through
                        // onProgressUpdate, paused becomes onStop, idle becomes onCancel, and
                        // failed, finished and installed map one to one.
                        TTAppDownloadListener ttAppDownloadListener = new TTAppDownloadListener() {
                            @Override
                            @SuppressLint("SetTextI18n")
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                try {
                                    if (null != listener)
                                        listener.onProgressUpdate((int) ((currBytes / (float) totalBytes) * 100));
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            @SuppressLint("SetTextI18n")
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                if (null != listener)
                                    listener.onStop();
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                if (null != listener)
                                    listener.onDownloadFailed();
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (null != listener)
                                    listener.onDownloadFinished();
                            }

                            @Override
                            public void onIdle() {
                                if (null != listener)
                                    listener.onCancel();
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                if (null != listener)
                                    listener.onInstalled();
                            }
                        };
                        csjAd.setDownloadListener(ttAppDownloadListener);
                    }
                }
            } catch (Throwable throwable) {
                AdLog.e("galtedor_NAI", "csj Exception", throwable);
            }
        } else if (adType == 8 || adType == 9) {

            try {
                if (SdkChecker.isKsAvailable()) {
                    if (null != ksAd) {
                        // The activity decides which registration overload is used below: without
                        // one, the views are registered as a plain list; with one, each view gets
                        // a role code.
                        Activity activity = findActivity(adContainer);
                        KsNativeAd.AdInteractionListener adInteractionListener = new KsNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, KsNativeAd ad) {
                                AdLog.d("galtedor_NAI", "ks onAdClicked");
                                if (ad != null && listener != null) {
                                    listener.onADClicked();
                                }

                            }

                            @Override
                            public void onAdShow(KsNativeAd ad) {
                                AdLog.d("galtedor_NAI", "ks onADExposed");
                                if (ad != null && listener != null) {
                                    listener.onADExposed();
                                }

                            }

                            @Override
                            public void onDownloadTipsDialogShow() {
                                AdLog.d("galtedor_NAI", "ks onDownloadTipsDialogShow");
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                                AdLog.d("galtedor_NAI", "ks onDownloadTipsDialogDismiss");
                            }

                            // Returns false after logging and passes nothing to onClickListener.
                            @Override
                            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                                AdLog.d("galtedor_NAI", "ks handleDownloadDialog");
                                return false;
                            }
                        };
                        // Without an activity, the merged exposure-then-click list is registered
                        // against the container alone.
                        if (null == activity) {
                            AdLog.w("galtedor_NAI", "ks get Activity is null registerViewForInteraction ViewGroup");
                            ksAd.registerViewForInteraction((ViewGroup) adContainer, mergeViews(clickView, exposureView), adInteractionListener);
                        } else {
                            AdLog.d("galtedor_NAI", "ks get Activity success registerViewForInteraction Activity");
                            // Click views get 4 and exposure views get 3. Exposure views are put
                            // second, so a view in both lists ends up with 3: clickView [A, B]
                            // with exposureView [B] gives A to 4 and B to 3. Null entries are
                            // skipped.
                            Map<View, Integer> interactionViewInfoMap = new HashMap<>();
                            mergeViews(clickView, exposureView);
                            if (null != clickView && clickView.size() > 0) {
                                for (View view : clickView)
                                    if (null != view)
                                        interactionViewInfoMap.put(view, 4);
                            }
                            if (null != exposureView && exposureView.size() > 0) {
                                for (View view : exposureView)
                                    if (null != view)
                                        interactionViewInfoMap.put(view, 3);
                            }
                            ksAd.registerViewForInteraction(activity, (ViewGroup) adContainer, interactionViewInfoMap, adInteractionListener);

                        }
                        // Start, completion and errors reach the host, and errors pass only the
                        // first code. Pause, resume and ready are only logged.
                        ksAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {

                            @Override
                            public void onVideoPlayStart() {
                                AdLog.d("galtedor_NAI", "ks onVideoPlayStart");
                                if (listener != null) {
                                    listener.onVideoPlayStart();
                                }

                            }

                            @Override
                            public void onVideoPlayPause() {
                                AdLog.d("galtedor_NAI", "ks onVideoPlayPause");
                            }

                            @Override
                            public void onVideoPlayResume() {
                                AdLog.d("galtedor_NAI", "ks onVideoPlayResume");
                            }

                            @Override
                            public void onVideoPlayComplete() {
                                AdLog.d("galtedor_NAI", "ks onVideoPlayComplete");
                                if (listener != null) {
                                    listener.onVideoPlayComplete();
                                }

                            }

                            @Override
                            public void onVideoPlayError(int i, int i1) {
                                AdLog.d("galtedor_NAI", "ks onVideoPlayError");
                                if (listener != null) {
                                    listener.onVideoPlayError(i);
                                }

                            }

                            @Override
                            public void onVideoPlayReady() {
                                AdLog.d("galtedor_NAI", "ks onVideoPlayReady");
                            }
                        });

                        // Idle becomes onCancel, and progress, finished, failed and installed map
                        // one to one. The start event is ignored.
                        KsAppDownloadListener ksDownloadListener = new KsAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                if (listener != null) {
                                    listener.onCancel();
                                }

                            }

                            @Override
                            public void onDownloadStarted() {
                            }

                            @Override
                            public void onProgressUpdate(int i) {
                                if (listener != null) {
                                    listener.onProgressUpdate(i);
                                }

                            }

                            @Override
                            public void onDownloadFinished() {
                                if (listener != null) {
                                    listener.onDownloadFinished();
                                }

                            }

                            @Override
                            public void onDownloadFailed() {
                                if (listener != null) {
                                    listener.onDownloadFailed();
                                }

                            }

                            @Override
                            public void onInstalled() {
                                if (listener != null) {
                                    listener.onInstalled();
                                }

                            }
                        };
                        ksAd.setDownloadListener(ksDownloadListener);

                    }
                }
            } catch (Throwable throwable) {
                AdLog.e("galtedor_NAI", "ks Exception", throwable);
            }
        } else if (adType == 18 || adType == 17) {
            try {
                AdLog.d("galtedor_NAI", "kbg, bd");
                // Unlike the other branches, this one makes no SdkChecker call; only a null
                // baiduAd stops it.
                if (null == baiduAd)
                    return;
                // The argument order here is exposure views before click views.
                baiduAd.registerViewForInteraction(adContainer, exposureView, clickView, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onAdUnionClick() {

                    }

                    @Override
                    public void onADExposed() {
                        AdLog.d("galtedor_NAI", "bd onADExposed");
                        if (listener != null) {
                            listener.onADExposed();
                        }
                    }

                    @Override
                    public void onADExposureFailed(int i) {
                        AdLog.d("galtedor_NAI", "bd onADExposureFailed");
                    }

                    // Acts only when the action type is 2. Status 0 to 100 is sent as progress
                    // (for example 40 gives onProgressUpdate(40)), 101 gives onDownloadFinished,
                    // 102 does nothing, 103 gives onInstalled, and any other value, such as -1, is
                    // forwarded as onADClicked.
                    @Override
                    public void onADStatusChanged() {
                        if (baiduAd == null) {
                            return;
                        }
                        try {
                            if (baiduAd.getAdActionType() == 2) {
                                int progress = baiduAd.getDownloadStatus();
                                if (0 <= progress && progress <= 100) { // 下载进度
                                    if (listener != null) {
                                        listener.onProgressUpdate(progress);
                                    }
                                } else if (progress == 101) { // 下载完成
                                    if (listener != null) {
                                        listener.onDownloadFinished();
                                    }
                                } else if (progress != 102) {
                                    if (progress == 103) { // 安装
                                        if (listener != null) {
                                            listener.onInstalled();
                                        }
                                    } else if (listener != null) {
                                        listener.onADClicked();
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdClick() {
                        AdLog.d("galtedor_NAI", "bd onADClicked");
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
                try {
                    // Only type 17 sets up the media view. Its own try swallows any failure, such
                    // as a missing view id or a null playConfig, after interaction registration
                    // has already succeeded.
                    if (adType == 17) {
                        AdLog.d("galtedor_NAI", "bd auot play=" + playConfig.isAutoPlay());
                        // The view is looked up under the registered container, so the type 17
                        // layout from getVideoView has to be inside it. It is given the ad, the
                        // download-frame flag and the mute flag, and render is called before the
                        // video listener is attached.
                        XNativeView adView = adContainer.findViewById(R.id.mh_baidu_media_view);
                        adView.setNativeItem(baiduAd);
                        adView.setUseDownloadFrame(playConfig.isUseDownloadFrame());
                        adView.setVideoMute(playConfig.isMute());
                        adView.render();
                        adView.setNativeVideoListener(new INativeVideoListener() {
                            @Override
                            public void onCompletion() {
                                AdLog.d("galtedor_NAI", "bd onCompletion");
                                if (listener != null) {
                                    listener.onVideoPlayComplete();
                                }
                            }

                            @Override
                            public void onError() {
                                AdLog.d("galtedor_NAI", "bd onError");
                            }

                            @Override
                            public void onPause() {
                                AdLog.d("galtedor_NAI", "bd onPause");
                                if (listener != null) {
                                    listener.onVideoPlayPause();
                                }
                            }

                            @Override
                            public void onRenderingStart() {
                                AdLog.d("galtedor_NAI", "bd onRenderingStart");
                                if (listener != null) {
                                    listener.onVideoPlayStart();
                                }
                            }

                            @Override
                            public void onResume() {
                                AdLog.d("galtedor_NAI", "bd onResume");
                            }
                        });
                    }
                } catch (Exception e) {

                }
            } catch (Throwable throwable) {
                AdLog.e("galtedor_NAI", "bd Exception", throwable);
            }
        } else if (adType == 15 || adType == 16) {
            try {
                if (SdkChecker.isTanxAvailable()) {
                    // The registered container itself must be a TanxAdView, as createAdContainer
                    // builds it for types 15 and 16. A TanxAdView nested deeper under another root
                    // never reaches the binding call.
                    if (adContainer instanceof TanxAdView) {
                        AdLog.d("galtedor_NAI", "tnx is TanxAdView");
                        if (null != tanxAd) {
                            // Method a forwards exposure, b forwards click, d forwards close, and
                            // e does nothing. c and f delegate to b and a, casting their argument
                            // to ITanxFeedAd.
                            ITanxFeedInteractionListener ft = new ITanxFeedInteractionListener() {
                                @Override
                                public void a(ITanxFeedAd tanxFeedAd) {
                                    AdLog.d("galtedor_NAI", "tanx onADExposed");
                                    if (listener != null) {
                                        listener.onADExposed();
                                    }
                                }

                                @Override
                                public void b(TanxAdView tanxAdView, ITanxFeedAd tanxFeedAd) {
                                    AdLog.d("galtedor_NAI", "tanx onADClicked");
                                    if (listener != null) {
                                        listener.onADClicked();
                                    }
                                }

                                @Override
                                public void c(TanxAdView tanxAdView, ITanxAd tanxFeedAd) {
                                    b(tanxAdView, (ITanxFeedAd) tanxFeedAd);
                                }

                                @Override
                                public void d() {

                                    AdLog.d("galtedor_NAI", "tanx onADClosed");
                                    if (listener != null) {
                                        listener.onADClosed();
                                    }
                                }

                                @Override
                                public void e() {

                                }

                                @Override
                                public void f(ITanxAd tanxFeedAd) {
                                    a((ITanxFeedAd) tanxFeedAd);
                                }
                            };
                            // Because the container was already checked to be a TanxAdView,
                            // findTanxAdView returns it directly here and the search path is not
                            // taken.
                            TanxAdView feedAdView = findTanxAdView(adContainer);
                            if (feedAdView != null) {
                                AdLog.d("galtedor_NAI", "tanx bindFeedAdView");
                                tanxAd.bindFeedAdView(feedAdView, mergeViews(clickView, exposureView), null, ft);
                            } else {
                                AdLog.d("galtedor_NAI", "tanx is not Container not bindFeedAdView");
                            }
                        }
                    } else {
                        AdLog.d("galtedor_NAI", "tnx is not TanxAdView");
                    }
                }
            } catch (Throwable throwable) {
                AdLog.e("galtedor_NAI", "tanx Exception", throwable);
            }
        } else if (adType == 20 || adType == 19) {
            try {
                if (null != iqiyiAd) {
                    // The download listener is installed only for ads that QySdkManager reports as
                    // download ads. Its idle event is only logged, unlike the other SDK branches,
                    // which send onCancel.
                    if (QySdkManager.isDownloadAd(iqiyiAd)) {
                        AdLog.d("galtedor_NAI", "qy download type");
                        iqiyiAd.setDownloadListener(new IQyAppDownloadListener() {

                            @Override
                            public void onIdle() {
                                AdLog.d("galtedor_NAI", "qy onIdle");
                            }

                            @Override
                            public void onDownloadActive(float downLoadPercent, String s) {
                                AdLog.d("galtedor_NAI", "qy onDownloadActive");
                                if (listener != null) {
                                    // The float percentage is truncated by the cast, so 42.9
                                    // becomes 42.
                                    listener.onProgressUpdate((int) downLoadPercent);
                                }
                            }

                            @Override
                            public void onDownloadPaused(float downLoadPercent, String s) {
                                AdLog.d("galtedor_NAI", "qy onDownloadPaused");
                                if (listener != null) {
                                    listener.onStop();
                                }
                            }

                            @Override
                            public void onDownloadFailed(String s) {
                                AdLog.d("galtedor_NAI", "qy onDownloadFailed");
                                if (listener != null) {
                                    listener.onDownloadFailed();
                                }
                            }

                            @Override
                            public void onDownloadFinished(String s) {
                                AdLog.d("galtedor_NAI", "qy onDownloadFinished");
                                if (listener != null) {
                                    listener.onDownloadFinished();
                                }
                            }

                            @Override
                            public void onInstalled(String s) {
                                AdLog.d("galtedor_NAI", "qy onInstalled");
                                if (listener != null) {
                                    listener.onInstalled();
                                }
                            }
                        });

                    }

                    // The video listener is installed only for video ads and, like the gdt media
                    // callbacks, uses the captured interactionListener rather than the field.
                    if (QySdkManager.isVideoAd(iqiyiAd)) {
                        AdLog.d("galtedor_NAI", "qy video type");
                        iqiyiAd.setAppVideoAdListener(new IQyNativeAd.IQyVideoAdListener() {

                            @Override
                            public void onVideoLoad(IQyNativeAd iQyNativeAd) {
                                AdLog.d("galtedor_NAI", "qy onVideoLoad");
                            }

                            @Override
                            public void onVideoError(IQyNativeAd iQyNativeAd, int i, int i1) {
                                AdLog.d("galtedor_NAI", "qy onVideoError");
                                if (interactionListener != null) {
                                    interactionListener.onVideoPlayError(i);
                                }
                            }

                            @Override
                            public void onVideoAdStartPlay(IQyNativeAd iQyNativeAd) {
                                AdLog.d("galtedor_NAI", "qy onVideoAdStartPlay");
                                if (interactionListener != null) {
                                    interactionListener.onVideoPlayStart();
                                }
                            }

                            @Override
                            public void onVideoAdPaused(IQyNativeAd iQyNativeAd) {
                                AdLog.d("galtedor_NAI", "qy onVideoAdPaused");
                                if (interactionListener != null) {
                                    interactionListener.onVideoPlayPause();
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay(IQyNativeAd iQyNativeAd) {
                                AdLog.d("galtedor_NAI", "qy onVideoAdContinuePlay");
                            }

                            @Override
                            public void onProgressUpdate(IQyNativeAd iQyNativeAd, long progress, long total) {
                                AdLog.d("galtedor_NAI", "qy onProgressUpdate");
                            }

                            @Override
                            public void onVideoAdComplete(IQyNativeAd iQyNativeAd) {
                                AdLog.d("galtedor_NAI", "qy onVideoAdComplete");
                                if (interactionListener != null) {
                                    interactionListener.onVideoPlayComplete();
                                }
                            }
                        });
                    }

                    // Registration runs for every iqiyiAd, whatever the two type checks above
                    // returned, with exposure views before click views.
                    iqiyiAd.registerViewForInteraction((ViewGroup) adContainer, exposureView, clickView, null,
                            new IQyNativeAd.IQyNativeAdInteractionListener() {
                                @Override
                                public void onAdShow(IQyNativeAd iQyNativeAd) {
                                    AdLog.d("galtedor_NAI", "qy onADClicked");
                                    if (listener != null) {
                                        listener.onADExposed();
                                    }
                                }

                                @Override
                                public void onAdClicked(View view, IQyNativeAd iQyNativeAd) {
                                    AdLog.d("galtedor_NAI", "qy onADClicked");
                                    if (listener != null) {
                                        listener.onADClicked();
                                    }
                                }

                                @Override
                                public void onAdButtonClick(View view, IQyNativeAd iQyNativeAd) {
                                    AdLog.d("galtedor_NAI", "qy onAdButtonClick");
                                    if (listener != null) {
                                        listener.onADClicked();
                                    }
                                }

                                @Override
                                public void onAdClose(IQyNativeAd iQyNativeAd) {
                                    AdLog.d("galtedor_NAI", "qy onAdClose");
                                    if (listener != null) {
                                        listener.onADClosed();
                                    }
                                }
                            });
                }
            } catch (Throwable throwable) {
                AdLog.e("galtedor_NAI", "qy Exception", throwable);
            }
        }


    }

    /**
     * Returns root when it is already a NativeAdContainer, otherwise the result of
     * ViewPositionUtil.findNativeAdContainer if that is a NativeAdContainer, and null in every
     * other case. The cast to ViewGroup throws when root is a plain View; registerClickView
     * catches that in its Throwable handler.
     */
    public final ViewGroup findNativeContainer(View root) {
        if (root == null) {
            AdLog.w("galtedor_NAI", "get gdt ad view root null");
            return null;
        }
        ViewGroup sourceView;
        sourceView = (ViewGroup) root;
        if (sourceView instanceof NativeAdContainer) {
            AdLog.d("galtedor_NAI", "get gdt root view is NativeAdContainer");
        } else {
            sourceView = ViewPositionUtil.findNativeAdContainer(sourceView, "galtedor_NAI");
            if (null == sourceView) {
                AdLog.w("galtedor_NAI", "get gdt not find NativeAdContainer");
                // When the search returns null, R.string.mh_gdt_layout_match_error is passed to
                // ToastUtil.show with the item's context before null is returned.
                ToastUtil.show(context, R.string.mh_gdt_layout_match_error);
                return null;
            } else {
                AdLog.d("galtedor_NAI", "get gdt find NativeAdContainer");
                if (!(sourceView instanceof NativeAdContainer)) {
                    return null;
                }
                AdLog.d("galtedor_NAI", "get gdt NativeAdContainer success");
            }
        }

        return sourceView;
    }

    /**
     * Follows the same rules as findNativeContainer but for TanxAdView. A failed search passes
     * R.string.mh_tanx_layout_match_error to ToastUtil.show.
     */
    public final TanxAdView findTanxAdView(View root) {
        if (root == null) {
            AdLog.w("galtedor_NAI", "get tanx TanxAdView root null");
            return null;
        }
        ViewGroup container = (ViewGroup) root;

        if (container instanceof TanxAdView) {
            AdLog.d("galtedor_NAI", "get tanx root view is TanxAdView");
        } else {
            container = ViewPositionUtil.findTanxAdView(container, "galtedor_NAI");
            if (null == container) {
                AdLog.w("galtedor_NAI", "get tanx not find TanxAdView");
                ToastUtil.show(context, R.string.mh_tanx_layout_match_error);
                return null;
            } else {
                AdLog.d("galtedor_NAI", "get tanx find TanxAdView");
                if (!(container instanceof TanxAdView)) {
                    return null;
                }
                AdLog.d("galtedor_NAI", "get tanx TanxAdView success");
            }
        }

        return (TanxAdView) container;
    }

    /**
     * Prefers the item's context when it is an Activity and otherwise asks
     * ActivityUtils.getActivity with the view. It can return null, and callers pass that on to the
     * SDKs.
     */
    public final Activity findActivity(View view) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            AdLog.d("galtedor_NAI", "context is Activity");
        }
        if (activity == null) {
            AdLog.w("galtedor_NAI", "context is not Activity");
            activity = ActivityUtils.getActivity(view);
        }
        return activity;
    }

    /**
     * Always returns a new non-null list with exposure views first and then click views.
     * Duplicates are kept, so click [A, B] with exposure [B] gives [B, A, B]. Null or empty inputs
     * simply add nothing.
     */
    public final List<View> mergeViews(List<View> clickView, List<View> exposureView) {
        List<View> allView = new ArrayList<>();
        if (null != exposureView && exposureView.size() > 0) {
            allView.addAll(exposureView);
        }
        if (null != clickView && clickView.size() > 0) {
            allView.addAll(clickView);
        }
        return allView;
    }

    /**
     * Any exception thrown while logging is swallowed, so callers inside catch blocks cannot fail
     * a second time.
     */
    public final void logError(Throwable throwable, String tag) {
        try {
            AdLog.e("galtedor_NAI", tag, throwable);
        } catch (Exception e) {

        }
    }

    /**
     * Multiplies by PriceUtil.getRatio() and truncates toward zero: with a ratio of 0.85, a price
     * of 1000 gives 850 and a price of 999 gives 849.
     */
    public final int scaleToScreen(int price) {
        return (int) (PriceUtil.getRatio() * price);
    }

    /**
     * playConfig must be non-null. isEnabled is copied as it is now, so later changes do not reach
     * this VideoAdData.
     */
    public final VideoAdData buildRequestInfo() {
        VideoAdData requestInfo = new VideoAdData();
        requestInfo.coverUrl = getAdSourceId();
        requestInfo.videoUrl = getAdId();
        requestInfo.actionText = getBidToken();
        requestInfo.title = getPosId();
        requestInfo.iconUrl = getPlacementCode();
        requestInfo.videoWidth = getAdDuration();
        requestInfo.videoHeight = getVideoWidth();
        requestInfo.muted = isEnabled;
        requestInfo.autoPlay = playConfig.isAutoPlay();
        return requestInfo;
    }

    /**
     * Only type 4 is handled, and there is no SdkChecker or null check. A null gdtAd throws
     * NullPointerException, which the Throwable catch swallows.
     */
    public void resumeDownload() {
        if (adType == 4) {
            try {
                gdtAd.resume();
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * For type 4 the download is paused. For types 10 and 11 the controller's cancelDownload is
     * called. Other types do nothing.
     */
    public void pauseDownload() {
        if (adType == 4) {
            if (!SdkChecker.isGdtAvailable())
                return;
            try {
                if (null != gdtAd)
                    gdtAd.pauseAppDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((adType == 10 || adType == 11) && SdkChecker.isCsjAvailable()) {
            try {
                if (null != csjAd)
                    csjAd.getDownloadStatusController().cancelDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 竞价广告销毁请求释放资源
     */
    public void releaseOnBidFail() {
        // Runs only for ads that took part in bidding, meaning a rank above 0. Each type then
        // reports the loss where it has a reporter and drops its SDK object, so a later destroy
        // finds null and skips it.
        if (getBidRank() > 0) {
            try {
                // The loss price is scaled the same way as in scaleToScreen: with a ratio of 1.5
                // and a bid price of 200 it is 300. The csj and jd branches compute it but do not
                // send it.
                int price = (int) (PriceUtil.getRatio() * getBidPrice());
                if (adType == 18 || adType == 17) {
                    AdLog.d("galtedor_NAI", "bd bidFail");
                    try {
                        // The report is sent before the reference is cleared. Each step has its
                        // own try, so the reference is dropped even when the report throws.
                        BaiduReporter.sendLossNotification(baiduAd, 1, price);

                    } catch (Throwable throwable) {
                        logError(throwable, "bd bidFail");
                    }
                    try {
                        if (null != baiduAd) {
                            baiduAd = null;
                            AdLog.d("galtedor_NAI", "bd bid fail release");
                        }
                    } catch (Throwable throwable) {
                        logError(throwable, "bd bid fail release");
                    }
                } else if (adType == 4) {
                    AdLog.d("galtedor_NAI", "gdt bidFail");
                    try {
                        if (null != gdtAd) {
                            AdLog.d("galtedor_NAI", "gdt sendLossNotification");
                            EcpmReporter.sendLossNotification(gdtAd, 1, price);
                        }
                    } catch (Throwable throwable) {
                        logError(throwable, "gdt bidFail");
                    }
                    try {
                        if (null != gdtAd) {
                            gdtAd.destroy();
                            gdtAd = null;
                            AdLog.d("galtedor_NAI", "gdt bid fail release");
                        }
                    } catch (Throwable throwable) {
                        logError(throwable, "gdt bid fail release");
                    }
                } else if (adType == 9 || adType == 8) {
                    AdLog.d("galtedor_NAI", "ks bidFail");
                    try {
                        if (null != ksAd) {
                            // The scaled price is put into the failure reason as the winning ecpm
                            // and passed with the code 2 as it stands.
                            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                            adExposureFailedReason.setWinEcpm(price);
                            ksAd.reportAdExposureFailed(2, adExposureFailedReason);
                        }
                    } catch (Throwable throwable) {
                        logError(throwable, "ks bidFail");
                    }
                    try {
                        if (null != ksAd) {
                            // The ks object is only dereferenced, not destroyed, here and in
                            // destroy.
                            ksAd = null;
                            AdLog.d("galtedor_NAI", "ks bid fail release");
                        }
                    } catch (Throwable throwable) {
                        logError(throwable, "ks bid fail release");
                    }
                } else if (adType == 10 || adType == 11) {
                    // Types 10 and 11 send no loss report; they are only destroyed and cleared.
                    AdLog.d("galtedor_NAI", "csj bidFail");

                    try {
                        if (null != csjAd) {
                            csjAd.destroy();
                            csjAd = null;
                            AdLog.d("galtedor_NAI", "csj bid fail release");
                        }
                    } catch (Throwable throwable) {
                        logError(throwable, "cjs bid fail release");
                    }
                } else if (adType == 15 || adType == 16) {
                    AdLog.d("galtedor_NAI", "tanx bidFail");
                    try {
                        // scaleToScreen(bidInfo.price) gives the same value as price above. The
                        // report and the destroy share one try, so a throwing report skips the
                        // destroy and leaves tanxAd set.
                        TanxReporter.sendLossNotification(context, tanxAd, 1, scaleToScreen(bidInfo.price));
                        if (null != tanxAd) {
                            tanxAd.destroy();
                            tanxAd = null;
                            AdLog.d("galtedor_NAI", "tanx bid fail release");
                        }
                    } catch (Throwable throwable) {
                        logError(throwable, "tanx bid fail release");
                    }
                } else if (adType == 12 || adType == 13) {
                    // Types 12 and 13 send no loss report; they are only destroyed and cleared.
                    AdLog.d("galtedor_NAI", "jd bidFail");
                    try {
                        if (null != jdAd) {
                            jdAd.destroy();
                            jdAd = null;
                            AdLog.d("galtedor_NAI", "jd bid fail release");
                        }
                    } catch (Throwable throwable) {
                        logError(throwable, "jd bid fail release");
                    }
                }
            } catch (Exception e) {
                // Catches failures outside the per-step tries, such as PriceUtil.getRatio()
                // throwing, which skips every report and release.
                AdLog.e("galtedor_NAI", "bidFail Exception", e);
            }
        } else {
            AdLog.d("galtedor_NAI", "not need bidFail");
        }

    }

    /**
     * 通知广告源竞胜
     */
    public void sendWinNotification(int secondPrice) {
        // Reports a win to the SDK for the current type when the rank is above 0. secondPrice
        // appears only in the log lines. Every reported value is the raw getBidPrice(), not the
        // scaled value used for losses.
        try {
            if (getBidRank() <= 0) {
                AdLog.d("galtedor_NAI", "not need sendWinNotification");
                return;
            }

            if (adType == 18 || adType == 17) {
                AdLog.d("galtedor_NAI", "bd sendWinNotification price=" + secondPrice);
                try {
                    // Called even when baiduAd is null; any Throwable from the reporter is
                    // swallowed.
                    BaiduReporter.sendWinNotification(baiduAd, getBidPrice());
                } catch (Throwable throwable) {
                }

            } else if (adType == 4) {
                AdLog.d("galtedor_NAI", "gdt sendWinNotification price=" + secondPrice);
                try {
                    if (null != gdtAd)
                        EcpmReporter.sendWinNotification(gdtAd, getBidPrice());
                } catch (Throwable throwable) {
                }
            } else if (adType == 9 || adType == 8) {
                AdLog.d("galtedor_NAI", "ks sendWinNotification price=" + secondPrice);
                try {
                    // For ks the win is expressed by setting the bid ecpm on the ad object.
                    if (null != ksAd)
                        ksAd.setBidEcpm(getBidPrice());
                } catch (Throwable throwable) {
                }
            } else if (adType == 15 || adType == 16) {
                // This call has no try of its own, so an exception from it skips the log line
                // after it and is caught by the outer Exception handler.
                TanxReporter.sendWinNotification(context, tanxAd, getBidPrice());
                AdLog.d("galtedor_NAI", "tanx sendWinNotification price=" + secondPrice);
            } else if (adType == 12 || adType == 13) {
                // The jd and csj types only log; no win is reported to those SDKs.
                AdLog.d("galtedor_NAI", "jd sendWinNotification price=" + secondPrice);
            } else if (adType == 10 || adType == 11) {
                AdLog.d("galtedor_NAI", "csj sendWinNotification price=" + secondPrice);
            } else {
                AdLog.w("galtedor_NAI", "not support sendWinNotification price=" + secondPrice);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 广告竞败时上报竞败并释放广告
     */
    public void sendLossNotification(int secondPrice, int lossReason) {
        // Logs both arguments and delegates to releaseOnBidFail when the rank is above 0. The
        // prices and reason passed here are not forwarded, because releaseOnBidFail computes its
        // own price from bidInfo.
        AdLog.d("galtedor_NAI", "sdk sendLossNotification price=" + secondPrice + " reason=" + lossReason);
        int bidRank = getBidRank();
        if (bidRank > 0) {
            AdLog.d("galtedor_NAI", "bidFail");
            releaseOnBidFail();
        } else {
            AdLog.d("galtedor_NAI", "not need sendLossNotification " + bidRank);
        }
    }

    /**
     * Shows the cover image and progress bar, with the detail page and user control both turned
     * off. Auto-play policy and mute come from playConfig, and a null playConfig gives policy 0
     * and sound on.
     */
    public final VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        //是否禁止详情页
        builder.setEnableDetailPage(false);
        builder.setEnableUserControl(false);
        if (null != playConfig) {
            if (playConfig.isAutoPlay()) {
                // Auto-play true gives policy 1 and false gives 0; the same mute flag is used for
                // auto-play and for the detail page.
                builder.setAutoPlayPolicy(1);
            } else {
                builder.setAutoPlayPolicy(0);
            }
            builder.setAutoPlayMuted(playConfig.isMute());
            builder.setDetailPageMuted(playConfig.isMute());
        } else {
            builder.setAutoPlayPolicy(0);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(false);
        }

        return builder.build();
    }

    /**
     * Releases the SDK object for the current type and then clears context. Types without a branch
     * release nothing but still lose their context. A Throwable from any SDK destroy call is
     * printed and does not stop the context being cleared.
     */
    public void destroy() {
        try {
            if (adType == 4) {
                AdLog.d("galtedor_NAI", "gdt destroy()");
                if (null != gdtAd) {
                    AdLog.d("galtedor_NAI", "gdt destroy success");
                    gdtAd.destroy();
                    gdtAd = null;
                }
            } else if (adType == 6) {
                AdLog.d("galtedor_NAI", "gdt express destroy()");
                if (null != gdtExpressView) {
                    AdLog.d("galtedor_NAI", "gdt express destroy success");
                    // The express view is destroyed but its field is left set, so a second destroy
                    // calls destroy on it again.
                    gdtExpressView.destroy();
                }
            } else if (adType == 10 || adType == 11) {
                AdLog.d("galtedor_NAI", "tt destroy()");
                if (null != csjAd) {
                    AdLog.d("galtedor_NAI", "tt destroy success");
                    csjAd.destroy();
                    csjAd = null;
                }
            } else if (adType == 12 || adType == 13) {
                AdLog.d("galtedor_NAI", "jd destroy()");
                if (null != jdAd) {
                    AdLog.d("galtedor_NAI", "jd destroy success");
                    jdAd.destroy();
                    jdAd = null;
                }
            } else if (adType == 8 || adType == 9) {
                try {
                    AdLog.d("galtedor_NAI", "ks destroy()");
                    if (null != ksAd) {
                        AdLog.d("galtedor_NAI", "ks destroy success");
                        // The ks and bd types have no SDK destroy call here; dropping the
                        // reference is the whole release.
                        ksAd = null;
                    }
                } catch (Throwable throwable) {
                }
            } else if (adType == 16 || adType == 15) {
                try {
                    AdLog.d("galtedor_NAI", "tanx destroy()");
                    if (null != tanxAd) {
                        AdLog.d("galtedor_NAI", "tanx destroy success");
                        tanxAd.destroy();
                        tanxAd = null;
                    }
                } catch (Throwable throwable) {
                }
            } else if (adType == 18 || adType == 17) {
                AdLog.d("galtedor_NAI", "bd destroy()");
                baiduAd = null;
            } else if (adType == 20 || adType == 19) {
                AdLog.d("galtedor_NAI", "qy destroy()");
                if (null != iqiyiAd) {
                    AdLog.d("galtedor_NAI", "qy destroy success");
                    iqiyiAd.destroy();
                    iqiyiAd = null;
                }
            }


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // After this, getVideoView, ToastUtil calls and findActivity run with a null context
        // unless setContext supplies a new one.
        context = null;
    }

    /**
     * Only logs for types 12 and 13 and does nothing for any other type.
     */
    public void onUserCancelJdJump() {
        try {
            if (adType == 12 || adType == 13) {
                AdLog.d("galtedor_NAI", "jd onUserCancelJdJump");
            }
        } catch (Throwable throwable) {
            AdLog.e("galtedor_NAI", "onUserCancelJdJump Exception", throwable);
        }
    }

    /**
     * For the ks, gdt, tanx and jd types a shake becomes a click on sourceView. The csj and bd
     * types only log, and any other type is silently ignored.
     */
    public void onShake(View sourceView) {
        AdLog.d("galtedor_NAI", "ext onShake");
        if (adType == 9 || adType == 8) {
            AdLog.d("galtedor_NAI", "ks onShake");
            performShakeClick(sourceView);
        } else if (adType == 4) {
            AdLog.d("galtedor_NAI", "gdt onShake");
            performShakeClick(sourceView);
        } else if (adType == 15 || adType == 16) {
            AdLog.d("galtedor_NAI", "tanx onShake");
            performShakeClick(sourceView);
        } else if (adType == 12 || adType == 13) {
            AdLog.d("galtedor_NAI", "jd onShake");
            performShakeClick(sourceView);
        } else if (adType == 11 || adType == 10) {
            AdLog.d("galtedor_NAI", "csj onShake not support");
        } else if (adType == 18 || adType == 17) {
            AdLog.d("galtedor_NAI", "bd onShake not support");
        }
    }

    public final void performShakeClick(View sourceView) {
        try {
            AdLog.d("galtedor_NAI", "shakeClick");
            AdLog.d("galtedor_NAI", "contains shake view");
            // callOnClick runs the view's registered OnClickListener directly, with no touch
            // event, and does nothing if none is set. A null sourceView throws
            // NullPointerException, which the catch prints.
            sourceView.callOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for types 8, 9, 15 and 16; every other value, including unknown types and
     * 0, returns true.
     */
    public boolean isDirectClickable() {
        return !(adType == 16 || adType == 15
                || adType == 9 || adType == 8);
    }

    /**
     * Turns gdtAd's app status into one listener call: 1 gives onInstalled, 4 gives progress, 8
     * gives finished, 16 gives failed, 32 gives onStop and 64 gives onCancel. Any other status
     * sends nothing.
     */
    public final void notifyDownloadStatus() {
        try {
            // A null gdtAd throws NullPointerException here, which the empty catch swallows;
            // non-app ads return without sending anything.
            if (!gdtAd.isAppAd())
                return;
            switch (gdtAd.getAppStatus()) {
                case 1:
                    if (null != listener) {
                        listener.onInstalled();
                    }
                    break;
                case 4: // 下载中
                    if (null != listener) {
                        listener.onProgressUpdate(gdtAd.getProgress());
                    }
                    break;
                case 8: // 下载完毕
                    if (null != listener) {
                        listener.onDownloadFinished();
                    }
                    break;
                case 16: // 下载失败
                    if (null != listener) {
                        listener.onDownloadFailed();
                    }
                    break;
                case 32: // 暂停下载
                    if (null != listener) {
                        listener.onStop();
                    }
                    break;
                // Case 64 has no break and falls into default, which only breaks, so exactly one
                // callback still fires.
                case 64: // 用户取消
                    if (null != listener) {
                        listener.onCancel();
                    }
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

}
