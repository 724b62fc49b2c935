package com.galtedor.adsdk.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.bid.MhIBidding;
import com.galtedor.adsdk.comm.TrackingReporter;

import java.util.Arrays;
import java.util.List;

import ad.feed.AdInteractionListener;
import ad.feed.NativeAdItem;
import adconfig.Bounds;
import app.nativead2.CallbackHolder;
import app.video.NativeVideoLayout;
import model.VideoAdData;

/**
 * One native ad as the caller gets it from the bidding round: the creative (BaseAdData), the
 * source it came from and what the round's reports carry. A network's ad is rendered, registered
 * and notified by its NativeAdItem; an ad of the SDK's own API by this class.
 * For a native ad the inherited fields hold (as the first commit's screens read them):
 * landingUrl the main image, advertiserName the icon, reportKey the button text, trackingUrl the
 * app's name, appName its version, subtitle its publisher, priority its package size,
 * brandLogoUrl its privacy link, actionText its permission list,
 * hintText its description link, retryTimes the video's duration, retryCount the orientation
 * (0 landscape, 1 portrait), isSkippable the mute setting.
 */
public class NativeAdData extends BaseAdData implements MhIBidding {
    /** The source (network or API) that loaded this ad. */
    public AdInfo adSource;
    /** The config's trace_report switch, the first value of every round report. */
    public int backupBucket;
    /** The source's id in the config. */
    public int placementId;
    /** The source's name in the config. */
    public String bucket;
    /** This ad's own id, made when it was loaded. */
    public String requestId;
    public CallbackHolder callbackHolder;
    /** The ad's price in cents, as its source loaded it. */
    public int ecpm;
    /** The price this ad bid in the round, in cents. */
    public int bidPrice;
    /** Set when the ad lost the round: it is not handed to the caller. */
    public boolean bidFailed;
    /** The caller's slot id. */
    public String posId;
    /** The network's app id and slot id of the source. */
    public String platformAppId;
    public String platformPosId;
    /** This ad's place in its source's answer. */
    public int adIndex;
    /** The price the ad came with, before the source's price rules. */
    public int originalPrice;
    /** The network's ad, for an ad that a network loaded. */
    public NativeAdItem nativeAdItem;
    /** The caller's listener for the shown ad. */
    public AdInteractionListener interactionListener;
    /** The API video's play listener, kept here because the video layout holds it only weakly. */
    private NativeVideoLayout.PlayStateListener videoListener;

    public NativeAdData(Context context, AdInfo adSource) {
        super(context);
        this.adSource = adSource;
    }

    public int getPrice() {
        return ecpm;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public void markBidFail() {
        bidFailed = true;
    }

    /** The network of the source, as the config codes it ("1" GDT, "2" CSJ...); 0 for none. */
    public int getNetworkType() {
        try {
            return Integer.parseInt(adSource.getSdkCode());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The network SDK's version code: the SDKs here tell none, so 0. */
    public int getNetworkSdkVersion() {
        return 0;
    }

    /** Takes the network's ad and the price it bid. */
    public void setNativeAdItem(NativeAdItem nativeAdItem) {
        this.nativeAdItem = nativeAdItem;
        ecpm = nativeAdItem.getBidPrice();
        bidPrice = ecpm;
    }

    public void setInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** The view the caller shows the ad in: the network's own container, else a plain frame. */
    public ViewGroup getAdRootView(Context context) {
        return nativeAdItem != null ? nativeAdItem.createAdContainer(context) : new FrameLayout(context);
    }

    /**
     * The ad's media view: the network's own, or for an API video ad the SDK's video layout, whose
     * start and end are tracked and handed to the listener; null for an image ad.
     */
    public View getVideoView(Context context) {
        if (nativeAdItem != null) {
            return nativeAdItem.getVideoView();
        }
        if (!isVideoAd()) {
            return null;
        }
        VideoAdData video = new VideoAdData();
        video.videoUrl = mediaUrl;
        video.coverUrl = thumbnailUrl;
        video.videoWidth = videoWidth;
        video.videoHeight = videoHeight;
        video.autoPlay = autoPlayEnabled;
        video.muted = isSkippable;
        video.showMute = muteVisible;
        video.iconUrl = advertiserName;
        video.title = title;
        video.actionText = reportKey;
        videoListener = new NativeVideoLayout.PlayStateListener() {
            @Override
            public void onMuteChanged(boolean muted) {
                isSkippable = muted;
            }

            @Override
            public void onPlayError(int errorCode) {
                if (interactionListener != null) {
                    interactionListener.onVideoPlayError(errorCode);
                }
            }

            @Override
            public void onPlayReady() {
            }

            @Override
            public void onVideoComplete() {
                trackVideoEnd();
                if (interactionListener != null) {
                    interactionListener.onVideoPlayComplete();
                }
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onVideoStart() {
                trackVideoStart();
                if (interactionListener != null) {
                    interactionListener.onVideoPlayStart();
                }
            }
        };
        return new NativeVideoLayout(context, video, videoListener);
    }

    /**
     * Registers the shown ad. A network's ad hands its events to the listener set now or later;
     * an API ad is exposed when the root is attached and clicked through its click and creative
     * views.
     */
    public void registerViews(ViewGroup root, List<View> clickViews, List<View> creativeViews) {
        if (nativeAdItem != null) {
            nativeAdItem.registerClickView(new EventForwarder(), root, clickViews, creativeViews);
            return;
        }
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                root.removeOnAttachStateChangeListener(this);
                TrackingReporter.trackExposure(context, adId, pendingUrls, trackingToken, priorityLevel);
                if (interactionListener != null) {
                    interactionListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        View.OnClickListener click = view -> performClick(Bounds.createUnset());
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View view : views) {
                    view.setOnClickListener(click);
                }
            }
        }
    }

    /** An API ad's click: its click trackers, its target, the listener. */
    private void performClick(Bounds bounds) {
        reportClickSimple(-999, -999, bounds, "-999", "-999");
        if (interactionListener != null) {
            interactionListener.onADClicked();
        }
    }

    /** A shake on the ad's shake view is a click: the network's shake click, or this ad's click. */
    public void performShakeClick(View view, float speed, float byX, float byY) {
        if (nativeAdItem != null) {
            nativeAdItem.onShake(view);
        } else {
            performClick(new Bounds(speed, byX, byY));
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (nativeAdItem != null) {
            nativeAdItem.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        if (nativeAdItem != null) {
            nativeAdItem.sendLossNotification(price, reason);
        }
    }

    public void destroy() {
        if (nativeAdItem != null) {
            nativeAdItem.destroy();
        }
        release();
    }

    /** Hands the network ad's events to the listener the caller set last. */
    private class EventForwarder implements AdInteractionListener {
        public void onADClicked() { if (interactionListener != null) interactionListener.onADClicked(); }
        public void onADExposed() { if (interactionListener != null) interactionListener.onADExposed(); }
        public void onProgressUpdate(int position) { if (interactionListener != null) interactionListener.onProgressUpdate(position); }
        public void onCancel() { if (interactionListener != null) interactionListener.onCancel(); }
        public void onInstalled() { if (interactionListener != null) interactionListener.onInstalled(); }
        public void onDownloadFinished() { if (interactionListener != null) interactionListener.onDownloadFinished(); }
        public void onDownloadFailed() { if (interactionListener != null) interactionListener.onDownloadFailed(); }
        public void onStop() { if (interactionListener != null) interactionListener.onStop(); }
        public void onADClosed() { if (interactionListener != null) interactionListener.onADClosed(); }
        public void onVideoPlayStart() { if (interactionListener != null) interactionListener.onVideoPlayStart(); }
        public void onVideoPlayPause() { if (interactionListener != null) interactionListener.onVideoPlayPause(); }
        public void onVideoPlayError(int code) { if (interactionListener != null) interactionListener.onVideoPlayError(code); }
        public void onVideoPlayComplete() { if (interactionListener != null) interactionListener.onVideoPlayComplete(); }
    }
}
