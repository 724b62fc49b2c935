/*
 * Base for native ads built from one AdData. It exposes creative fields through IQyNativeAd, binds
 * touch handling on host views, and turns taps and shakes into click handling with event reporting
 * and jump or download. It also relays video player events to the app's video listener and tracks
 * direct-download progress. The constructor sets up the images and, for direct-download ads,
 * registers a download task whose progress is cached and replayed on the executor pool.
 * registerViewForInteraction creates the overlay that supplies touch positions to clicks.
 * setActionStart and setActionStop pair up shake registration, and destroy undoes the overlay, the
 * download callback and the shake registration.
 */
package app.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mcto.sspsdk.IQyAppComplianceInfo;
import com.mcto.sspsdk.IQyAppDownloadListener;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyImage;
import com.mcto.sspsdk.b.DownloadType;
import com.mcto.sspsdk.constant.AdEvent;
import com.mcto.sspsdk.constant.ClickType;
import com.mcto.sspsdk.constant.EventProperty;

import ad.install.InstallProgress;
import app.download2.DownloadTask;
import callback.CountdownCallback;
import click.ClickHandler;
import model.AdData;
import model.ShakeConfig;
import player.VideoAdListener;
import report.AdEventReporter;
import b7.ShakeListener;
import shake.ShakeManager;
import threadpool.ExecutorPool;
import ui.OverlayConfig;
import ui.OverlayView;
import util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class NativeAdBase implements IQyNativeAd {

    /**
     * Reports only single taps as consumed, so a GestureDetector using it tells a tap apart from
     * drags and long presses.
     */
    private static final GestureDetector.SimpleOnGestureListener CONSUME_TAP_LISTENER = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };
    protected Context context;
    protected AdData adData;
    protected JSONObject adJson;
    protected View adView;
    protected QyImage coverImage;
    protected QyImage iconImage;
    protected ViewGroup container;
    protected OverlayConfig overlayConfig;
    protected ShakeHandler shakeHandler;
    /**
     * Bit flags: WindowCallback sets 0x1 when the overlay is shown, and the video listener sets
     * 0x2 when playback starts. Both use |= and nothing in this class clears them.
     */
    protected volatile int interactionFlags = 0;
    protected IQyAppDownloadListener downloadListener;
    protected IQyVideoAdListener videoAdListener;
    protected IQyNativeAd.IQyNativeAdInteractionListener interactionListener;
    protected QyAdSlot adSlot;


    /**
     * Created by the first registerViewForInteraction and reused by later calls; destroy releases
     * it and removes it from the container.
     */
    protected OverlayView overlayView = null;

    /**
     * Lets the forced-click path fire only once for the life of this ad, because it is only ever
     * switched from false to true.
     */
    private final AtomicBoolean clickLock = new AtomicBoolean(false);
    /**
     * True while shakeHandler is registered with ShakeManager. It is read and written only under
     * this object's monitor.
     */
    private boolean actionStarted = false;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any bound view, or -999 before the first
     * touch.
     */
    private float touchRawX = -999, touchRawY = -999;
    private VideoAdListener videoEventListener;
    /**
     * Latest progress snapshot, set by initDirectDownload and by every download callback. Clicks
     * read it to attach download status, and setDownloadListener reads it to replay state.
     */
    private InstallProgress downloadTask;
    private DownloadTask downloadRequest;
    /**
     * Caches each new progress, then hands it to DownloadStatusRunnable on the executor pool
     * instead of calling the listener from this callback.
     */
    private final CountdownCallback<InstallProgress> downloadCallback = new CountdownCallback<InstallProgress>() {
        @Override
        public void onResult(InstallProgress installProgress) {
            NativeAdBase.this.downloadTask = installProgress;
            ExecutorPool.getExecutor().execute(new DownloadStatusRunnable(NativeAdBase.this, installProgress));
        }
    };

    public NativeAdBase(@NonNull Context context, @NonNull QyAdSlot adSlot, @NonNull AdData adData) {
        this.adSlot = adSlot;
        this.adData = adData;
        adData.setStatus(1);
        this.context = context;
        this.adJson = adData.getCreative();
        coverImage = new UrlImage(adData.getImageUrl());
        // The cover always wraps the data's image URL, but the icon stays null unless the creative
        // has a non-empty appIcon.
        String appIconUrl = adJson.optString("appIcon");
        if (!TextUtils.isEmpty(appIconUrl)) {
            iconImage = new UrlImage(appIconUrl);
        }
        // Direct-download ads register their download task at once, so progress can arrive before
        // any listener is set.
        if (DownloadType.DIRECT_DOWNLOAD.equals(this.adData.getDownloadType())) {
            initDirectDownload();
        }
    }

    @Override
    public void destroy() {
        if (overlayView != null) {
            overlayView.release();
            if (container != null) {
                container.removeView(overlayView);
            }
        }
        // Passes the same request and callback that initDirectDownload registered.
        if (downloadRequest != null) {
            com.mcto.sspsdk.g.a_2.b().n(downloadRequest, downloadCallback);
        }
        // Uses the same check and lock as setActionStop, so destroy and setActionStop never
        // unregister the handler twice.
        synchronized (this) {
            if (actionStarted && shakeHandler != null) {
                actionStarted = false;
                ShakeManager.getInstance().unregister(shakeHandler);
            }
        }
    }

    @Override
    public int getClickThroughType() {
        return adData.getDownloadType().a();
    }

    @Override
    public int getTemplateType() {
        return adJson.optInt("templateType");
    }

    @Override
    public long getDuration() {
        return adData.getDuration();
    }


    @Override
    public int getWidth() {
        return adJson.optInt("width");
    }

    @Override
    public int getHeight() {
        return adJson.optInt("height");
    }

    @Override
    public String getDspName() {
        return adData.getAdSourceName();
    }

    @Override
    public String getTitle() {
        return adJson.optString("title");
    }

    @Override
    public String getName() {
        return adData.getAppName();
    }

    @Override
    public int getActionType() {
        // Returns 4 when the interaction type is 4 or an enabled shake config exists, which is the
        // same test setActionStart uses to start shake detection; otherwise it returns 0.
        return (adData.getInteractionType() == 4 || (adData.getShakeConfig() != null && adData.getShakeConfig().enabled)) ?
                4 : 0;
    }

    @Override
    public String getButtonText() {
        return adData.getButtonText();
    }

    @Override
    public void setAppVideoAdListener(@NonNull IQyVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    @Override
    public QyImage getCoverImage() {
        return coverImage;
    }

    @Override
    public QyImage getIcon() {
        return iconImage;
    }

    @Override
    public void setDownloadListener(@NonNull IQyAppDownloadListener downloadListener) {
        // Only direct-download ads accept a listener, and for other types the call is ignored. The
        // cached progress is replayed at once so the new listener learns the current state.
        if (DownloadType.DIRECT_DOWNLOAD.equals(adData.getDownloadType())) {
            this.downloadListener = downloadListener;
            InstallProgress downloadTask = this.downloadTask;
            ExecutorPool.getExecutor().execute(new DownloadStatusRunnable(this, downloadTask));
        }
    }

    @NonNull
    @Override
    public Map<String, String> getAdExtra() {
        return adData.getAdExtra();
    }

    @Nullable
    @Override
    public IQyAppComplianceInfo getAppComplianceInfo() {
        if (adData.hasComplianceInfo()) {
            // Parses a new AppComplianceInfo on every call.
            return new AppComplianceInfo(adData.getComplianceInfo(), adData.getAppName());
        }
        return null;
    }

    public abstract void onViewVisible();

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup viewGroup,
                                           @NonNull List<View> clickViews,
                                           @Nullable List<View> buttonViews,
                                           @Nullable View negativeView,
                                           IQyNativeAdInteractionListener listener) {
        // Throws IllegalArgumentException if the container or the click list is null. An empty
        // click list is accepted and binds nothing.
        if (viewGroup == null || clickViews == null) {
            throw new IllegalArgumentException("container和clickViews不能为空");
        }
        this.container = viewGroup;

        // The overlay is created and added only once; later calls reuse it and just mark it active
        // again.
        if (overlayView == null) {
            overlayConfig = new OverlayConfig.Builder().setContainer(viewGroup).build();
            overlayView = new OverlayView(context, overlayConfig);
            overlayView.setOverlayCallback(new WindowCallback(NativeAdBase.this));
            viewGroup.addView(overlayView);
        }
        overlayView.setActive(true);

        bindClickViews(clickViews, ClickType.GRAPHIC);
        bindClickViews(buttonViews, ClickType.BUTTON);
        // This overload has no direct-action views, so passing null binds nothing for that click
        // type.
        bindClickViews(null, ClickType.DIRECT_ACTION_BTN);

        ArrayList<View> negativeViews = new ArrayList<>(1);
        // A null negative view is added here but skipped inside bindClickViews.
        negativeViews.add(negativeView);
        bindClickViews(negativeViews, ClickType.NEGATIVE);

        this.interactionListener = listener;
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup viewGroup,
                                           @NonNull List<View> clickViews,
                                           @Nullable List<View> buttonViews,
                                           @Nullable List<View> directActionViews,
                                           @Nullable View negativeView,
                                           IQyNativeAdInteractionListener listener) {
        // Same checks as the overload above.
        if (viewGroup == null || clickViews == null) {
            throw new IllegalArgumentException("container和clickViews不能为空");
        }
        this.container = viewGroup;

        // Same one-time overlay setup as the overload above, reused on later calls.
        if (overlayView == null) {
            overlayConfig = new OverlayConfig.Builder().setContainer(viewGroup).build();
            overlayView = new OverlayView(context, overlayConfig);
            overlayView.setOverlayCallback(new WindowCallback(NativeAdBase.this));
            viewGroup.addView(overlayView);
        }
        overlayView.setActive(true);

        bindClickViews(clickViews, ClickType.GRAPHIC);
        bindClickViews(buttonViews, ClickType.BUTTON);
        // Unlike the shorter overload, direct-action views are bound here with their own click
        // type.
        bindClickViews(directActionViews, ClickType.DIRECT_ACTION_BTN);

        ArrayList<View> negativeViews = new ArrayList<>(1);
        negativeViews.add(negativeView);
        bindClickViews(negativeViews, ClickType.NEGATIVE);

        this.interactionListener = listener;
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        new WeakReference<>(activity);
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /**
     * Each view gets its own GestureDetector, and setOnTouchListener replaces any touch listener
     * already on the view. Null or empty lists and null entries are skipped.
     */
    private void bindClickViews(List<View> views, final ClickType clickType) {
        if (views == null || views.isEmpty()) {
            return;
        }
        for (final View v : views) {
            if (v == null) {
                continue;
            }
            v.setOnTouchListener(new View.OnTouchListener() {

                final GestureDetector gestureDetector = new GestureDetector(context, CONSUME_TAP_LISTENER);

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records the raw position on every down so that handleClick can report where
                    // the touch began.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchRawX = event.getRawX();
                        touchRawY = event.getRawY();
                    }

                    // 强制点击时只触发一次
                    if (adData.isForceClick() && clickLock.compareAndSet(false, true)) {
                        handleClick(v, clickType);
                        return false;
                    }
                    boolean isConsume = gestureDetector.onTouchEvent(event);
                    if (isConsume) {
                        handleClick(v, clickType);
                    }

                    // Claiming ACTION_DOWN keeps the rest of the gesture coming to this listener,
                    // and the detector needs to see ACTION_UP to recognise a tap.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        return true;
                    }
                    return isConsume;
                }
            });
        }
    }

    /**
     * Marks the data clicked, then sends negative clicks to dismissAd and stops if the data is not
     * clickable. Otherwise it builds the event, attaches any known download state, and reports the
     * click. It then lets ClickHandler jump or download, reports a deeplink when that returns 4,
     * and finally notifies onAdClicked.
     */
    protected void handleClick(View v, ClickType clickType) {
        adData.markClicked();
        // 负反馈
        if (clickType.equals(ClickType.NEGATIVE)) {
            dismissAd(v);
            return;
        }
        if (!adData.isClickable()) {
            return;
        }
        listener.AdEvent adEvent = new listener.AdEvent.Builder()
                .setClickType(clickType)
                .setView(v)
                .setViewBounds(ViewUtils.getViewBounds(v))
                .setTouchPosition(overlayView != null ? overlayView.getTouchX() : -999,
                        overlayView != null ? overlayView.getTouchY() : -999,
                        overlayView != null ? overlayView.getTouchX() : -999,
                        overlayView != null ? overlayView.getTouchY() : -999)
                .setRawPosition(touchRawX, touchRawY)
                .build();
        // Download status and progress are attached only once a progress snapshot exists.
        if (downloadTask != null) {
            adEvent.setDownloadStatus(downloadTask.getType());
            adEvent.setProgress((int) downloadTask.getProgress());
        }
        Map<EventProperty, Object> extraInfo = ViewUtils.buildClickExtra(adEvent, container);

        // For ad type 2 (banner), checkClick decides whether the app hears about the click: a
        // result of 0 suppresses onAdClicked. For example, type 2 with result 0 sends no callback,
        // while type 3 always calls back when a listener is set.
        int result = 0;
        final int adType = adSlot.getAdType();
        if (adType == 2) {
            // Shake-template clicks pass "4" to checkClick, and all other clicks pass an empty
            // string.
            String deepExtra = adEvent.getClickType() == ClickType.SHAKE_TEMPLATE ? "4" : "";
            result = adData.checkClick(deepExtra).intValue();
        }

        // 打点click
        AdEventReporter.getInstance().report(adData, AdEvent.AD_EVENT_CLICK, extraInfo);
        // Set before ClickHandler.handle, so the slot's landing-page setting is on adData when the
        // click is handled.
        adData.setAutoDownloadInLandingPage(adSlot.isAutoDownloadInLandingPage());
        // 处理跳转及下载

        int jumpResult = ClickHandler.handle(context, adData, adEvent);

        if (jumpResult == 4) {// 上报deeplink
            AdEventReporter.getInstance().report(adData, AdEvent.AD_EVENT_DEEPLINK, null);
        }

        // 通知广告点击回调
        if ((adType != 2 || result != 0) && interactionListener != null) {
            interactionListener.onAdClicked(v, this);
        }
    }

    /**
     * Reports the negative click with its click area, plus a stop event for video ads, then asks
     * the app to close the ad. No views are removed here.
     */
    protected void dismissAd(View v) {
        HashMap<EventProperty, Object> extra = new HashMap<>(1);
        extra.put(EventProperty.KEY_CLICK_AREA, ClickType.NEGATIVE);
        AdEventReporter.getInstance().report(adData, AdEvent.AD_EVENT_CLICK, extra);
        if (adData.isVideo()) {
            AdEventReporter.getInstance().report(adData, AdEvent.AD_EVENT_STOP, null);
        }

        if (interactionListener != null) {
            interactionListener.onAdClose(this);
        }
    }


    /**
     * The guard repeats the constructor's check, so other download types do nothing here. The
     * returned progress becomes the first cached state.
     */
    private void initDirectDownload() {
        if (!DownloadType.DIRECT_DOWNLOAD.equals(adData.getDownloadType())) {
            return;
        }
        downloadRequest = (new DownloadTask.Builder())
                .setApkName(adData.getCreative().optString("apkName"))
                .setDownloadUrl(adData.getDownloadUrl())
                .build();
        downloadTask = com.mcto.sspsdk.g.a_2.b().c(downloadRequest, downloadCallback);
    }

    /**
     * Built lazily once and then reused. Each callback relays to videoAdListener when one is set,
     * and start, stop, progress and complete also report events.
     */
    protected VideoAdListener getVideoEventListener() {
        if (videoEventListener == null) {
            videoEventListener = new VideoAdListener() {
                @Override
                public void onVideoLoad(AdData adData) {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoLoad(NativeAdBase.this);
                    }
                }

                @Override
                public void onVideoWarning(AdData adData, int errCode) {
                }

                @Override
                public void onVideoStart(AdData adData) {
                    // Playback start counts as the view being visible, the same as the overlay
                    // being shown.
                    interactionFlags |= 0x2;
                    onViewVisible();
                    HashMap<EventProperty, Object> extra = new HashMap<>(2);
                    if (container != null) {
                        extra.put(EventProperty.KEY_VIEW_COORDINATE, ViewUtils.getViewBounds(container));
                        // The rect is the container's width and height joined by "_", for example
                        // 1080_608. Both extras are left out if no container was registered.
                        extra.put(EventProperty.KEY_AD_VIEW_RECT, container.getWidth() + "_" + container.getHeight());
                    }
                    AdEventReporter.getInstance().report(adData, AdEvent.AD_EVENT_START, extra);
                    if (videoAdListener != null) {
                        videoAdListener.onVideoAdStartPlay(NativeAdBase.this);
                    }

                }

                @Override
                public void onVideoPrepared(AdData adData) {
                }

                @Override
                public void onVideoStop(AdData adData, long position, long duration) {
                    AdEventReporter.getInstance().report(adData, AdEvent.AD_EVENT_STOP, null);
                }

                @Override
                public void onVideoResume(AdData adData) {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoAdContinuePlay(NativeAdBase.this);
                    }
                }

                @Override
                public void onVideoPause(AdData adData) {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoAdPaused(NativeAdBase.this);
                    }
                }

                @Override
                public void onVideoBuffering(AdData adData) {
                }

                @Override
                public void onVideoProgress(AdData adData, long position, long duration) {
                    // Only the duration, cast to int, goes to progress reporting; the position
                    // goes to the app listener alone.
                    AdEventReporter.getInstance().reportProgress(adData, (int) duration);
                    if (videoAdListener != null) {
                        videoAdListener.onProgressUpdate(NativeAdBase.this, position, duration);
                    }
                }

                @Override
                public void onVideoError(AdData adData, int what, int extra) {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoError(NativeAdBase.this, what, extra);
                    }
                }

                @Override
                public void onVideoComplete(AdData adData) {
                    AdEventReporter.getInstance().report(adData, AdEvent.AD_EVENT_COMPLETE, null);
                    if (videoAdListener != null) {
                        videoAdListener.onVideoAdComplete(NativeAdBase.this);
                    }
                }
            };
        }
        return videoEventListener;
    }

    @Override
    public synchronized void setActionStart() {
        if (actionStarted) return;

        boolean isShake = (adData.getInteractionType() == 4
                || (adData.getShakeConfig() != null && adData.getShakeConfig().enabled)) ?
                true : false;

        if (isShake) {
            ShakeConfig config = adData.getShakeConfig();
            if (shakeHandler == null) {
                boolean isShakeTemplate = (config != null && config.enabled);
                shakeHandler = new ShakeHandler(isShakeTemplate);
            }

            actionStarted = true;
            // An enabled config supplies strength, interval and count; interaction type 4 without
            // one uses the default parameters.
            if (config != null && config.enabled) {
                ShakeManager.getInstance().setParams(config.strength, config.interval, config.count);
            } else {
                ShakeManager.getInstance().setDefaultParams();
            }
            ShakeManager.getInstance().register(shakeHandler);
        }
    }

    @Override
    public synchronized void setActionStop() {
        // Unregisters only if a start registered the handler, so a stop without a start does
        // nothing.
        if (actionStarted && shakeHandler != null) {
            actionStarted = false;
            ShakeManager.getInstance().unregister(shakeHandler);
        }
    }

    /**
     * A shake trigger is handled as a click on adView: SHAKE_TEMPLATE when built with an enabled
     * config, otherwise SHAKE.
     */
    private class ShakeHandler extends ShakeListener {

        private final boolean template;

        public ShakeHandler(boolean template) {
            super(NativeAdBase.this.adView);
            this.template = template;
        }

        @Override
        public void onShakeTriggered() {
            handleClick(NativeAdBase.this.adView,
                    template ? ClickType.SHAKE_TEMPLATE : ClickType.SHAKE);
        }
    }
}
