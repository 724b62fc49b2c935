/*
 * Renders one ad into a caller-supplied InsightAdView and runs its video or image, clicks, sound
 * toggle and event reporting. Subclasses return their logo, title, player, image and sound views.
 * render() fills those views from the ad, then either prepares a video or loads a static image.
 * Outcomes go to a weakly held listener and to the ExposeReporter singleton. After rendering, an
 * attach-state listener on adView registers Activity lifecycle callbacks and a window-focus
 * listener while the view is in a window, and focus changes start or pause the video. destroy()
 * and destroyAd() remove these listeners and stop and release the player.
 */
package com.ixvovo.openadsdk.template.rendering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.click.AdClickHandler;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.common.UnifyAdInfo;
import com.ixvovo.openadsdk.entity.insight.AdApkInfo;
import com.ixvovo.openadsdk.entity.insight.AdDspDisplayInfo;
import com.ixvovo.openadsdk.expose.ExposeReporter;
import com.ixvovo.openadsdk.image.IImageCallBack;
import com.ixvovo.openadsdk.image.util.ImageConfig;
import com.ixvovo.openadsdk.logging.SdkLog;
import com.ixvovo.openadsdk.player.PlayerManager;
import com.ixvovo.openadsdk.player.core.InsightPlayer;
import com.ixvovo.openadsdk.player.core.PlayerState;
import com.ixvovo.openadsdk.player.core.VideoPlayerListener;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;
import com.ixvovo.openadsdk.proxy.InsightProxy;
import com.ixvovo.openadsdk.utils.AppUtils;
import com.ixvovo.openadsdk.utils.AdUtils;
import com.ixvovo.openadsdk.view.InsightAdView;

import java.lang.ref.WeakReference;

/**
 * Base class for all templates - defines common architecture and behavior
 * Provides common event handling, click processing, video playback, etc. for all templates
 */
public abstract class BaseTemplate {
    /**
     * Held weakly, so the template does not keep the host's listener alive. Every notification
     * checks both the reference and its referent, so events are silently skipped when no listener
     * was set or it has been collected.
     */
    protected WeakReference<ITemplateInteractionListener> listenerRef;
    protected Context context;
    protected InsightAdView adView; // adView container
    protected INativeAd nativeAd;
    /**
     * Bound to the main looper in the constructor; runOnMainThread posts to it when called from
     * another thread.
     */
    protected final Handler mainHandler;
    /**
     * Shared by the sound button and the player: true maps to volume 0 and false to volume 1. The
     * initial value comes from AdUtils.isMutedByDefault in the constructor.
     */
    protected boolean muted;
    protected ImageView logoImage;
    protected TextView titleText;
    /**
     * Last whole second passed to reportPlayEvent. The starting value of -1 makes the first
     * position, even 0 ms, get reported.
     */
    private int lastPositionSecond = -1;
    protected InsightPlayerView playerView;
    protected ImageView imageView;
    protected ImageView soundView;
    /**
     * Set by the COVERED state and cleared by startVideo before each preparation; videoReady does
     * the same for PREPARED.
     */
    protected boolean coverReady = false;
    protected boolean paused = false;
    protected boolean videoReady = false;
    /**
     * Encodes window focus as 1 for focused, 0 for unfocused and -1 before any notification;
     * onFocusChanged compares against it to drop repeated states.
     */
    protected int lastFocus = -1;
    /**
     * Static, and the constructor reassigns it to the concrete class's simple name, so one value
     * is shared by all instances.
     */
    public static String TAG = "BaseTemplate";




    /**
     * These finders are called during renderAd. A null logo, title or sound view just skips that
     * view's setup, and a null player view sends the ad down the image path. A null image view
     * there makes rendering fail with code 20002.
     */
    public abstract ImageView findLogoView();

    public abstract TextView findTitleView();


    public abstract InsightPlayerView findPlayerView();

    public abstract ImageView findImageView();


    public abstract ImageView findSoundView();

    /**
     * Registered on adView by addAttachListener at the end of renderAd. It ties lifecycle and
     * focus registration to the view being in a window, then calls the empty subclass hooks.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            SdkLog.logDebug(TAG, "onViewAttachedToWindow ... ");
            attachLifecycle(BaseTemplate.this);
            // getFocusListener returns the same field instance every time, so the removal on
            // detach matches this registration.
            adView.getViewTreeObserver().addOnWindowFocusChangeListener(getFocusListener(BaseTemplate.this));
            onWindowAttached();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            SdkLog.logDebug(TAG, "onViewDetachedFromWindow ... ");
            adView.getViewTreeObserver().removeOnWindowFocusChangeListener(getFocusListener(BaseTemplate.this));
            detachLifecycle(BaseTemplate.this);
            onWindowDetached();
        }
    };

    /**
     * A single listener instance per template; onFocusChanged filters repeats before the
     * overridable onWindowFocusChanged runs.
     */
    @SuppressLint("NewApi")
    private final ViewTreeObserver.OnWindowFocusChangeListener focusListener = hasFocus -> onFocusChanged(hasFocus);
    /**
     * Only resume and pause are forwarded, to onActivityResumed2 and onActivityPaused2.
     * Application callbacks fire for every Activity in the app, so overrides must check the
     * activity argument themselves.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onActivityResumed2(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onActivityPaused2(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };


    /**
     * whether the ad has a playable video
     *
     * @return true if a player view and a video url are present
     */
    public boolean hasVideo() {
        // Needs a player view and a non-empty video URL, and assumes nativeAd is non-null. A video
        // ad whose template returns no player view yields false and is rendered as an image.
        return playerView != null && nativeAd.getVideoInfo() != null && !TextUtils.isEmpty(nativeAd.getVideoInfo().getUrl());
    }


    /**
     * called when the bound view is clicked, before the click is handled
     *
     * @param v clicked root view
     */
    public void onViewClicked(View v) {

    }

    /**
     * handle a click on the bound view
     *
     * @param v root view
     */
    private void handleClick(View v, View touchView) {
        // The subclass hook runs first, so it sees the click before any app launch or landing page
        // opens.
        onViewClicked(v);
        handleApkClick();
    }

    /**
     * bind click listener
     *
     * @param rootView root view which will dispatch click
     */
    public void bindClickListener(View rootView) {
        // A null root is ignored; setOnClickListener replaces any click listener already on the
        // view.
        if (rootView != null) {
            rootView.setOnClickListener(v -> handleClick(rootView, v));
        }
    }

    /**
     * attach view to parent
     *
     * @param parent parent
     */
    public void attachTo(ViewGroup parent) {
        // The view is removed from its old parent first, because ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent.
        if (parent != null && adView != null) {
            // remove from previous parent
            ViewGroup originalParent = (ViewGroup) adView.getParent();
            if (originalParent != null) {
                originalParent.removeView(adView);
            }
            // add new parent
            parent.addView(adView);
        } else {
            // Calls the listener directly rather than notifyRenderFail, so no render-failed event
            // goes to ExposeReporter for this case.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onAdRenderFail(new AdError(20001, "传入的父容器为空"));
            }
        }
    }


    /**
     * set UI interaction listener
     *
     * @param listener
     */
    public void setInteractionListener(ITemplateInteractionListener listener) {
        // A null listener is wrapped as well; the get() checks in the notify methods then skip
        // every callback.
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * report and notify render failed
     *
     * @param error
     */
    public void notifyRenderFail(AdError error) {
        // Only UnifyAdInfo ads are reported, but the listener is notified for any ad type.
        if (nativeAd instanceof UnifyAdInfo) {
            ExposeReporter.getInstance().reportRenderFailedEvent((UnifyAdInfo) nativeAd);
        }
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAdRenderFail(error);
        }
    }

    /**
     * Called from onCoverReady, onVideoPrepared and a successful image load, so a video ad calls
     * it once for COVERED and once for PREPARED.
     */
    public void notifyRenderSuccess() {
        if (nativeAd instanceof UnifyAdInfo) {
            ExposeReporter.getInstance().reportRenderSuccessEvent((UnifyAdInfo) nativeAd);
        }
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAdRenderSuccess(adView);
        }
    }

    public void notifyAdClicked() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAdClicked(adView);
        }
    }

    public void notifyAdClosed() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAdClosed();
        }
    }

    public void notifyShake() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAdShake();
        }
    }

    public void onVideoError() {
        SdkLog.logError(TAG, "视频出错");
    }

    public void onVideoComplete() {
        SdkLog.logDebug(TAG, "视频完播");
        // Casts nativeAd unconditionally, so this requires a UnifyAdInfo ad.
        ExposeReporter.getInstance().reportPlayEndEvent((UnifyAdInfo) nativeAd);
    }

    /**
     * 视频封面准备完成
     */
    private void onCoverReady() {
        SdkLog.logDebug(TAG, "视频封面准备完成");
        // The flag is set before the notification, so a listener reacting to success already sees
        // it.
        coverReady = true;
        notifyRenderSuccess();
    }

    /**
     * 视频准备好了，可以播放了
     */
    public void onVideoPrepared() {
        SdkLog.logDebug(TAG, "视频准备完成");
        // Same order as onCoverReady: flag first, then render success, then the play-start report.
        videoReady = true;
        notifyRenderSuccess();
        // report play start event
        ExposeReporter.getInstance().reportPlayStartEvent((UnifyAdInfo) nativeAd);
    }

    public void onVideoStart() {
        SdkLog.logDebug(TAG, "视频起播");
    }

    public void onVideoPause() {
        SdkLog.logDebug(TAG, "视频暂停");
    }

    public void onVideoStop() {
        SdkLog.logDebug(TAG, "视频停止");
    }

    public void onPositionChanged(int currentPosition) {
        // Milliseconds are truncated to whole seconds and reported only when the second changes:
        // 1999 gives 1, 2000 gives 2 and is reported, 2400 gives 2 and is skipped.
        int currentSecond = currentPosition / 1000;
        if (currentSecond != lastPositionSecond) {
            lastPositionSecond = currentSecond;
            // report play event
            ExposeReporter.getInstance().reportPlayEvent(lastPositionSecond, nativeAd);
        }
    }


    /**
     * handle the ad click and report it
     */
    public void openLandingPage() {
        // instanceof is false for null, so ads that are not UnifyAdInfo get neither click handling
        // nor a click report.
        if (nativeAd != null && nativeAd instanceof UnifyAdInfo) {
            AdClickHandler.handleClick((UnifyAdInfo) nativeAd);

            // report click event
            ExposeReporter.getInstance().reportClickEvent(nativeAd);
        }
    }

    /**
     * launch the ad's app if it is installed, otherwise handle the click as usual
     */
    public void handleApkClick() {
        // Requires a UnifyAdInfo ad because of the unconditional cast. When the package is
        // installed, the app is launched and no click event is reported.
        AdApkInfo apkInfo = ((UnifyAdInfo) nativeAd).getAdApkInfo();
        if (apkInfo != null) {
            String packageName = apkInfo.getPackageName();
            // detect whether apk is installed
            if (!TextUtils.isEmpty(packageName) && AppUtils.getInstalledPackage(InsightProxy.getApplication(), packageName) != null) {
                // apk is installed, launch it directly
                AppUtils.launchApp(InsightProxy.getApplication(), packageName);
                return;
            }
        }
        // apk is not installed
        openLandingPage();
    }

    /**
     * pause video play
     */
    public void pausePlayer() {
        SdkLog.logDebug(TAG, "playPause");
        // Every player method checks playerView, so each is a no-op for templates without a
        // player.
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * prepare video play
     */
    public void preparePlayer() {
        if (playerView != null) {
            playerView.prepare();
        }
    }

    /**
     * release video play
     */
    public void releasePlayer() {
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * start video play
     */
    public void startPlayer() {
        SdkLog.logDebug(TAG, "playStart");
        if (playerView != null) {
            // Starts only when not already playing, so repeated focus gains do not restart
            // playback.
            if (!playerView.isPlaying()) {
                playerView.start();
            }
        }
    }


    /**
     * stop video play
     */
    public void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
        }
    }

    /**
     * stop video play and release resource
     */
    public void stopAndRelease() {
        // The player is stopped before its resources are released.
        stopPlayer();
        releasePlayer();
    }

    /**
     * render adview
     */
    public void render() {
        renderAd();
    }

    /**
     * init views
     */
    public abstract void initViews();

    /**
     * destroy ad
     */
    public void destroyAd() {
        // destroy() does not clear nativeAd, so the close report that follows still has the ad.
        destroy();

        // report close event
        ExposeReporter.getInstance().reportCloseEvent(nativeAd);

        // notify ad closed
        notifyAdClosed();
    }

    /**
     * remove listeners and release the player
     */
    public void destroy() {
        SdkLog.logDebug(TAG, "destroy ...");
        // Also removes the attach listener, so a later detach no longer calls onWindowDetached.
        // The player is stopped and released even when adView is null.
        if (adView != null) {
            // Activity lifecycle callbacks are removed here as well as on window detach.
            detachLifecycle(this);
            adView.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            adView.removeOnAttachStateChangeListener(attachListener);
        }
        stopAndRelease();
    }

    /**
     * auto play flag handed to the player
     *
     * @return boolean, true if the video should play automatically
     */
    public boolean shouldAutoPlay() {
        // Handed to player.setAutoPlay in startVideo; override it to change that value.
        return true;
    }

    /**
     * render ad view and its items
     */
    private void renderAd() {
        // The views are looked up first because initSoundButton and hasVideo read playerView. The
        // sound button and ad info are bound before initViews runs.
        logoImage = findLogoView();
        titleText = findTitleView();
        playerView = findPlayerView();
        imageView = findImageView();

        initSoundButton();
        bindAdInfo();

        initViews();

        if (hasVideo()) {
            startVideo();
        } else {
            initImageView();
        }

        // Attach listeners do not fire for an attachment that has already happened, so render()
        // should precede attachTo for lifecycle and focus handling to start.
        addAttachListener();
    }


    public void addAttachListener() {
        adView.addOnAttachStateChangeListener(attachListener);
    }

    /**
     * init image view
     */
    public void initImageView() {
        // Looks the view up again into a local that shadows the imageView field.
        ImageView imageView = this.findImageView();
        if (imageView == null) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onAdRenderFail(new AdError(20002, "图片素材渲染失败"));
            }
            return;
        }
        // Failures take two routes: a missing view or URL goes straight to the listener with no
        // report, while a failed or recycled bitmap goes through notifyRenderFail, which also
        // reports.
        if (nativeAd.getImageInfo() != null && !TextUtils.isEmpty(nativeAd.getImageInfo().getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            loadImage(nativeAd.getImageInfo().getImageUrl(), new ImageResultCallback() {
                @Override
                public void onImageResult(boolean success, Bitmap resource, String errorMsg) {
                    // A recycled bitmap is rejected because drawing it would throw.
                    if (success && resource != null && !resource.isRecycled()) {
                        imageView.setImageBitmap(resource);
                        notifyRenderSuccess();
                    } else {
                        notifyRenderFail(new AdError(20002, "图片素材渲染失败"));
                    }
                }
            });
        } else {
            SdkLog.logError(TAG, "initImageView mNativeAd.getImageInfo() == null || TextUtils.isEmpty(mNativeAd.getImageInfo().getImageUrl())");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onAdRenderFail(new AdError(20002, "图片素材渲染失败"));
            }
        }
    }

    /**
     * init sound button
     *
     */
    public void initSoundButton() {
        this.soundView = findSoundView();
        // Without a sound view no mute control is offered, and muted keeps its constructor value.
        if (this.soundView == null) {
            return;
        }
        this.soundView.setOnClickListener(v -> toggleMute(v));
        updateSoundIcon();
    }

    private void toggleMute(View v) {
        // The state flips even without a player; the icon then stays hidden because hasVideo is
        // false.
        muted = !muted;
        if (playerView != null) {
            playerView.setVolume(muted ? 0 : 1);
        }
        updateSoundIcon();
    }

    private void updateSoundIcon() {
        if (this.soundView == null) {
            return;
        }
        // Hidden for image ads, since hasVideo is false without a player view or video URL.
        this.soundView.setVisibility(hasVideo() ? View.VISIBLE : View.GONE);
        this.soundView.setImageResource(
                muted ? R.drawable.fanti_player_sound_off : R.drawable.fanti_player_sound_on
        );
    }

    /**
     * start video play
     */
    public void startVideo() {
        // Called only when hasVideo is true, so playerView and the video info are non-null. Each
        // call gets a new player from PlayerManager.
        playerView.setVisibility(View.VISIBLE);
        InsightPlayer player = PlayerManager.getInstance().createPlayer();
        String videoUrl = nativeAd.getVideoInfo().getUrl();
        // set video play listeners
        playerView.setOnVideoStateChangeListener((videoPlayerListener, state) -> {
            onVideoStateChange(videoPlayerListener, state);
        });

        playerView.setOnVideoPositionListener(position -> {
            onPositionChanged(position);
        });

        // The flags are reset before prepare so only callbacks from this preparation can set them.
        coverReady = false;
        videoReady = false;
        paused = false;

        // set video play config
        player.setAutoPlay(this.shouldAutoPlay());


        // set player
        playerView.setInsightPlayer(player);

        // set video url
        playerView.setDataSource(videoUrl);

        // Applies the current mute state to the new player so it matches the icon set by
        // initSoundButton.
        playerView.setVolume(muted ? 0 : 1);
        // prepare video resource
        preparePlayer();
    }

    /**
     * player state change callback
     *
     * @param videoPlayerListener
     * @param state
     */
    private void onVideoStateChange(VideoPlayerListener videoPlayerListener, PlayerState state) {
        onPlayerStateChange(state);
    }

    /**
     * dispatch player state
     *
     * @param state
     */
    public void onPlayerStateChange(PlayerState state) {
        SdkLog.logDebug(TAG, "onStateChange state = " + state.name());
        // States not listed are ignored. ERROR both logs and reports render failure with code
        // 20003.
        switch (state) {
            case PREPARED:
                onVideoPrepared();
                break;
            case COVERED:
                onCoverReady();
                break;
            case STARTED:
                onVideoStart();
                break;
            case PAUSED:
                onVideoPause();
                break;
            case STOPPED:
                onVideoStop();
                break;
            case COMPLETED:
                onVideoComplete();
                break;
            case ERROR:
                onVideoError();
                notifyRenderFail(new AdError(20003, "视频素材播放出错"));
                break;
        }
    }

    private void bindAdInfo() {
        if (titleText != null) {
            // Defaults shown when the ad has no display info: a fixed title and a hidden logo.
            titleText.setText("Acme广告");
        }
        if (logoImage != null) {
            logoImage.setVisibility(ViewGroup.GONE);
        }
        // Unconditional cast, so render() requires a UnifyAdInfo ad.
        AdDspDisplayInfo displayInfo = ((UnifyAdInfo) nativeAd).getAdDspDisplayInfo();
        if (displayInfo == null) {
            return;
        }

        String title = displayInfo.getDisplayName();
        if (!TextUtils.isEmpty(title) && titleText != null) {
            // The display name gets the same suffix as the default title.
            titleText.setText(title + "广告");
        }

        String logo = displayInfo.getLogo();
        if (logoImage != null && !TextUtils.isEmpty(logo)) {
            loadLogo(logo);
        }
    }

    private void loadLogo(String logoUrl) {
        loadImage(logoUrl, new ImageResultCallback() {
            @Override
            public void onImageResult(boolean success, Bitmap resource, String errorMsg) {
                // On failure the logo stays hidden and no render failure is raised.
                if (success && resource != null) {
                    logoImage.setImageBitmap(resource);
                    logoImage.setVisibility(ViewGroup.VISIBLE);
                }
            }
        });
    }

    /**
     * Results arrive on the main thread because loadImage routes them through runOnMainThread.
     */
    public abstract static class ImageResultCallback {
        public abstract void onImageResult(boolean success, Bitmap resource, String errorMsg);
    }

    public void loadImage(String imageUrl, final ImageResultCallback callback) {
        // Builds the request with the context given to the constructor.
        ImageConfig imageConfig = new ImageConfig.Builder(context).url(imageUrl).build();
        InsightProxy.getInstance().getImageLoader().load(imageConfig, new IImageCallBack() {
            private static void notifySuccess(final ImageResultCallback callback, final Bitmap resource) {
                // The callback may be null; the result is then dropped.
                if (callback != null) {
                    callback.onImageResult(true, resource, null);
                }
            }

            private static void notifyFailure(final ImageResultCallback callback, final String error) {
                if (callback != null) {
                    callback.onImageResult(false, null, error);
                }
            }

            @Override
            public void onFailure(String error) {
                // Both outcomes go through runOnMainThread, so callbacks can update views whatever
                // thread the loader uses.
                runOnMainThread(() -> notifyFailure(callback, error));
            }

            @Override
            public void onSuccess(Bitmap resource) {
                runOnMainThread(() -> notifySuccess(callback, resource));
            }
        });
    }

    public final void runOnMainThread(Runnable r) {
        // Already on the main thread, the task runs inline, possibly before load returns;
        // otherwise it is queued on mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void detachLifecycle(BaseTemplate template) {
        // Static helpers used by attachListener to reach this template's private lifecycle
        // registration.
        template.unregisterLifecycleCallbacks();
    }

    public static void attachLifecycle(BaseTemplate template) {
        template.registerLifecycleCallbacks();
    }

    public static ViewTreeObserver.OnWindowFocusChangeListener getFocusListener(BaseTemplate template) {
        return template.focusListener;
    }

    private void onFocusChanged(boolean hasFocus) {
        // ignore repeated notifications of the same focus state
        if (lastFocus != -1 && lastFocus == (hasFocus ? 1 : 0)) {
            return;
        }
        lastFocus = hasFocus ? 1 : 0;
        SdkLog.logDebug(TAG, "onWindowFocusChanged:" + hasFocus);
        this.onWindowFocusChanged(hasFocus);
    }

    public void onWindowAttached() {

    }

    public void onWindowDetached() {

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Default behavior plays on focus gain and pauses on loss for video ads; overrides that
        // skip super lose this.
        SdkLog.logDebug(TAG, "onWindowFocusChanged:" + hasFocus);
        if (hasVideo()) {
            if (hasFocus) {
                startPlayer();
            } else {
                pausePlayer();
            }
        }
    }


    /**
     * Empty hook called for every Activity resume while the ad view is attached.
     */
    public void onActivityResumed2(Activity activity) {

    }


    public void onActivityPaused2(Activity activity) {

    }

    private void unregisterLifecycleCallbacks() {
        // Registration and removal happen only when the SDK context is an Application; otherwise
        // the Activity hooks never fire.
        if (FanTiAdSdk.getContext() instanceof Application) {
            ((Application) FanTiAdSdk.getContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void registerLifecycleCallbacks() {
        if (FanTiAdSdk.getContext() instanceof Application) {
            ((Application) FanTiAdSdk.getContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public BaseTemplate(Context context, InsightAdView adView, INativeAd ad) {
        // The constructor only stores state; the caller must call render() to build the ad.
        TAG = this.getClass().getSimpleName();
        // The subclass adds nothing over Handler; it is used only for posting runnables.
        mainHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                super.handleMessage(message);
            }
        };
        this.context = context;
        this.adView = adView;
        this.nativeAd = ad;
        this.muted = AdUtils.isMutedByDefault(ad);
    }

}
