/*
 * Shows a native video ad and drives one MediaPlayer through its lifecycle. The constructor
 * inflates the layout, stacks a cover image under a TextureView sized to the video's aspect ratio,
 * and loads the cover, background, icon and end-card text. Attaching to a window calls
 * startPlayVideo: a worker thread discards any old player and creates a new one, then the UI
 * thread wires the surface, listeners and volume, and either shows the play button or calls
 * startPlay to prepare the source. Playback starts from onPrepared, a draw pass or regained focus,
 * and only while isReadyToPlay holds; hiding, losing focus or off-screen frames pause it.
 * playState is 0 after a reset, 2 once prepared and 5 after completion, and events go to a weakly
 * held PlayStateListener.
 */
package app.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.NetworkUtils;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.ViewPositionUtil;
import com.galtedor.adsdk.comm.shape.ShapeType;
import com.galtedor.adsdk.view.CustomNativeVideoView;

import java.lang.ref.WeakReference;

import threadpool.ExecutorPool;
import app.image.BlurImageLoadTask;
import app.image.ShapedImageLoadTask;
import model.VideoAdData;

/**
 * Most fields are public and are read and written from both the UI thread and executor threads.
 * Only playStarted is volatile.
 */
public class NativeVideoLayout extends CustomNativeVideoView {
    public static final String TAG = GaltedorSDK.TAG_PREFIX + "MhSdkVideoLayout";
    public boolean attached;
    public boolean autoStart;
    /**
     * The listener holds drawRunnable weakly, so the drawRunnable field is what keeps the runnable
     * reachable while this view lives.
     */
    public WeakDrawListener drawListener;
    public View layout;
    public ImageView muteButton;
    public boolean muted;
    public MediaPlayer.OnCompletionListener completionListener;
    public Context context;
    public ImageView coverImage;
    public boolean hasFocus;
    /**
     * A weak reference, so this view does not keep its owner alive. If nothing else holds the
     * listener strongly, callbacks stop without any error.
     */
    public WeakReference<PlayStateListener> listenerRef;
    public MediaPlayer mediaPlayer;
    public View playButton;
    /**
     * 0 means a fresh or reset player, 2 means prepared, and 5 means playback completed.
     * startMediaPlayer and the completion listener both act only in state 2.
     */
    public int playState;
    /**
     * Makes onVideoStart and onPlayReady fire once per attach. It is cleared on detach, so the
     * next attach reports again.
     */
    public volatile boolean playStarted;
    public RelativeLayout endCardLayout;
    public Runnable drawRunnable;
    public String videoUrl;
    public ImageView videoCover;
    /**
     * Wraps the TextureView's SurfaceTexture. It is set when the texture becomes available and
     * cleared when the texture is destroyed or the player is released.
     */
    public Surface surface;
    public TextureView.SurfaceTextureListener surfaceListener;
    public TextureView textureView;
    public ViewGroup videoGroup;
    public ImageView bgImage;

    /* Runs the given runnable on each draw pass, holding it only weakly. */
    public static class WeakDrawListener implements ViewTreeObserver.OnDrawListener {
        public WeakReference<Runnable> runnableRef;

        public WeakDrawListener(Runnable runnable) {
            this.runnableRef = new WeakReference<>(runnable);
        }

        /**
         * Exceptions from the runnable are swallowed so that a failing callback never breaks the
         * view tree's draw pass.
         */
        public void onDraw() {
            try {
                if (this.runnableRef != null) {
                    Runnable runnable = (Runnable) this.runnableRef.get();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * onVideoStart and onPlayReady are always called together, as are onVideoComplete and
     * onVideoEnd. onPlayError receives the numeric code chosen at each call site.
     */
    public interface PlayStateListener {
        void onMuteChanged(boolean muted);

        void onPlayError(int errorCode);

        void onPlayReady();

        void onVideoComplete();

        void onVideoEnd();

        void onVideoStart();
    }

    /**
     * Acts only in state 2. Calls before preparation finishes, or after completion (state 5), do
     * nothing, so draw passes cannot restart a finished video.
     */
    public final void startMediaPlayer() {
        AdLog.d(TAG, "MediaPlayer start");
        if (this.playState == 2 && this.mediaPlayer != null) {
            this.mediaPlayer.start();
            onVideoPlayStart();
        }
    }

    /**
     * Starts a fresh playback session. It is called on every attach, so re-attaching after
     * completion replays from the start.
     */
    public final void startPlayVideo() {
        AdLog.d(TAG, "startPlayVideo");
        try {
            // Hides the end card so that a replay after completion does not leave it covering the
            // video.
            if (this.endCardLayout != null && this.endCardLayout.getVisibility() == 0) {
                this.endCardLayout.setVisibility(8);
            }
        } catch (Exception ignored) {
        }
        // Stopping, releasing and creating the player run on an executor thread rather than the UI
        // thread.
        ExecutorPool.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    if (NativeVideoLayout.this.mediaPlayer != null) {
                        try {
                            if (NativeVideoLayout.this.mediaPlayer != null) {
                                NativeVideoLayout.this.mediaPlayer.stop();
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            if (NativeVideoLayout.this.mediaPlayer != null) {
                                AdLog.log(NativeVideoLayout.TAG, "startPlayVideo MediaPlayer release() by Reset");
                                // Listeners are cleared before release so that late callbacks from
                                // the old player cannot change playState for the new session.
                                NativeVideoLayout.this.mediaPlayer.setOnPreparedListener(null);
                                NativeVideoLayout.this.mediaPlayer.setOnCompletionListener(null);
                                NativeVideoLayout.this.mediaPlayer.setSurface(null);
                                NativeVideoLayout.this.mediaPlayer.release();
                                NativeVideoLayout.this.mediaPlayer = null;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The state is reset before the new player exists, so no stale state 2 lets
                    // startMediaPlayer start an unprepared player.
                    NativeVideoLayout.this.playState = 0;
                    NativeVideoLayout.this.mediaPlayer = new MediaPlayer();
                    // View.getHandler returns null when the view is not attached. In that case the
                    // new player is never configured or prepared.
                    Handler handler = NativeVideoLayout.this.getHandler();
                    if (handler != null) {
                        // Wiring and the autoplay decision run on the UI thread, where the views
                        // and the surface are touched.
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if (NativeVideoLayout.this.mediaPlayer != null) {
                                        try {
                                            // If the texture is not yet available, surface is null
                                            // here. onSurfaceTextureAvailable attaches it to the
                                            // player later.
                                            if (NativeVideoLayout.this.surface != null) {
                                                NativeVideoLayout.this.mediaPlayer.setSurface(NativeVideoLayout.this.surface);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            NativeVideoLayout.this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mediaPlayer) {
                                                    AdLog.d(NativeVideoLayout.TAG, "onPrepared isAttachToWindow=" + NativeVideoLayout.this.attached);
                                                    // The state is set before the visibility check so
                                                    // that, if the view is off-screen now, a later draw
                                                    // pass or focus gain can still start playback
                                                    // through startMediaPlayer.
                                                    NativeVideoLayout.this.playState = 2;
                                                    try {
                                                        // A mismatch is only logged. Playback still proceeds
                                                        // with the player passed in.
                                                        if (NativeVideoLayout.this.mediaPlayer != mediaPlayer) {
                                                            AdLog.log(NativeVideoLayout.TAG, "######onPrepared Exception######## mediaPlayer=" + NativeVideoLayout.this.mediaPlayer + "  mp=" + mediaPlayer);
                                                        }
                                                        // Starts at once only when the texture is visible,
                                                        // shown and attached. Otherwise it waits for
                                                        // onLayoutDraw or handleWindowFocus.
                                                        if (NativeVideoLayout.this.isReadyToPlay() && !NativeVideoLayout.this.mediaPlayer.isPlaying()) {
                                                            mediaPlayer.start();
                                                            NativeVideoLayout.this.onVideoPlayStart();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            NativeVideoLayout.this.mediaPlayer.setOnCompletionListener(NativeVideoLayout.this.completionListener);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        try {
                                            NativeVideoLayout.this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                                    // Error what == -38 is not reported. Returning true
                                                    // marks every error as handled, so MediaPlayer does
                                                    // not go on to call the completion listener.
                                                    if (what != -38) {
                                                        AdLog.d(NativeVideoLayout.TAG, "MediaPlayer    onError=" + what);
                                                        NativeVideoLayout.this.reportPlayError(what);
                                                    }
                                                    return true;
                                                }
                                            });
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                        try {
                                            // Applies the current mute state to the new player, so
                                            // a mute toggled before a replay carries over.
                                            if (NativeVideoLayout.this.muted) {
                                                NativeVideoLayout.this.mediaPlayer.setVolume(0.0f, 0.0f);
                                            } else {
                                                NativeVideoLayout.this.mediaPlayer.setVolume(1.0f, 1.0f);
                                            }
                                        } catch (Exception ignored) {
                                            NativeVideoLayout.this.reportPlayError(100);
                                        }
                                    }
                                    // Playback goes ahead if autoStart is set or Wi-Fi is
                                    // connected. Otherwise the play button is shown, and tapping
                                    // it calls startPlay.
                                    if (!NativeVideoLayout.this.canAutoPlay(NativeVideoLayout.this.autoStart)) {
                                        NativeVideoLayout.this.playButton.setVisibility(0);
                                    } else {
                                        NativeVideoLayout.this.playButton.setVisibility(8);
                                        NativeVideoLayout.this.startPlay(NativeVideoLayout.this.videoUrl);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } else {
                        AdLog.log(NativeVideoLayout.TAG, "handler is null");
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * With a zero dimension the view fills the parent. For example, 1280x720 gives width
     * MATCH_PARENT and height 0 (match constraint) with ratio "1280:720", so the height becomes
     * width×720/1280. A 720x1280 video instead fills the height and derives the width. All four
     * sides are constrained to the parent, which centres the box.
     */
    public final ConstraintLayout.LayoutParams createLayoutParams(int videoWidth, int videoHeight) {
        ConstraintLayout.LayoutParams params;
        if (videoWidth == 0 || videoHeight == 0) {
            params = new ConstraintLayout.LayoutParams(-1, -1);
            params.topToTop = 0;
            params.bottomToBottom = 0;
            params.leftToLeft = 0;
            params.rightToRight = 0;
        } else {
            if (videoWidth >= videoHeight) {
                params = new ConstraintLayout.LayoutParams(-1, 0);
            } else {
                params = new ConstraintLayout.LayoutParams(0, -1);
            }
            params.topToTop = 0;
            params.bottomToBottom = 0;
            params.leftToLeft = 0;
            params.rightToRight = 0;
            params.dimensionRatio = videoWidth + ":" + videoHeight;
        }
        return params;
    }

    /**
     * videoAdData must be non-null because its fields are read directly. A null listener leaves
     * listenerRef null, and every callback is then skipped.
     */
    public NativeVideoLayout(Context context, VideoAdData videoAdData, PlayStateListener listener) {
        super(context);
        this.playState = 0;
        this.playStarted = false;
        this.hasFocus = true;
        this.attached = false;
        // Stored in a field so the weakly held runnable survives for as long as this view does.
        this.drawRunnable = new Runnable() {
            public void run() {
                try {
                    NativeVideoLayout.this.onLayoutDraw();
                } catch (Exception ignored) {
                }
            }
        };
        this.drawListener = new WeakDrawListener(this.drawRunnable);
        this.surfaceListener = new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                try {
                    // A new Surface is made on each availability. If a player already exists it is
                    // attached now; if not, the step posted by startPlayVideo attaches it.
                    NativeVideoLayout.this.surface = new Surface(surfaceTexture);
                    if (NativeVideoLayout.this.mediaPlayer != null) {
                        try {
                            NativeVideoLayout.this.mediaPlayer.setSurface(NativeVideoLayout.this.surface);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Error 120 means the surface could not be attached to the player.
                            NativeVideoLayout.this.reportPlayError(120);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture itself; the
                // Surface made for it is released here.
                if (NativeVideoLayout.this.surface != null) {
                    NativeVideoLayout.this.surface.release();
                    NativeVideoLayout.this.surface = null;
                }
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                try {
                    // Runs on every new frame. Frames drawn while the texture is off-screen or
                    // detached pause playback.
                    if (!NativeVideoLayout.this.isReadyToPlay()) {
                        NativeVideoLayout.this.pausePlayback();
                    }
                } catch (Exception ignored) {
                }
            }
        };
        this.context = context;
        if (listener != null) {
            this.listenerRef = new WeakReference<>(listener);
        }
        this.autoStart = videoAdData.autoPlay;
        AdLog.d(TAG, "new MhSdkVideoLayout");
        // Inflated without a parent, then added to fill this view.
        this.layout = LayoutInflater.from(this.context).inflate(R.layout.mh_sdk_native_video_layout, null);
        addView(this.layout, new ViewGroup.LayoutParams(-1, -1));
        setOnWindowFocusChangeListener(new CustomNativeVideoView.OnWindowFocusChangeListener() {
            public void onHidden() {
                NativeVideoLayout.this.pausePlayback();
            }

            public void onInvisible() {
                NativeVideoLayout.this.pausePlayback();
            }

            // Each attach builds a new player and starts listening to draw passes. onLayoutDraw
            // then starts playback once the video is prepared and visible.
            public void onAttachedToWindow() {
                try {
                    NativeVideoLayout.this.attached = true;
                    AdLog.d(NativeVideoLayout.TAG, "onAttachedToWindow startPlayVideo");
                    NativeVideoLayout.this.startPlayVideo();
                    NativeVideoLayout.this.layout.getViewTreeObserver().addOnDrawListener(NativeVideoLayout.this.drawListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onDetachedFromWindow() {
                try {
                    // attached is cleared first so that a pending onPrepared fails isReadyToPlay
                    // and does not start the player.
                    NativeVideoLayout.this.attached = false;
                    NativeVideoLayout.this.layout.getViewTreeObserver().removeOnDrawListener(NativeVideoLayout.this.drawListener);
                    NativeVideoLayout.this.releasePlayer();
                    NativeVideoLayout.this.playStarted = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onShown() {
            }

            public void onWindowFocusChanged(boolean hasWindowFocus) {
                try {
                    NativeVideoLayout.this.handleWindowFocus(hasWindowFocus);
                } catch (Exception ignored) {
                }
            }
        });
        // Acts only when the player was prepared (state 2). It reports completion, shows the end
        // card, and sets state 5 so draw passes do not restart playback.
        this.completionListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                AdLog.d(NativeVideoLayout.TAG, "MediaPlayer onCompletion id=" + hashCode());
                try {
                    if (NativeVideoLayout.this.playState == 2) {
                        NativeVideoLayout.this.onVideoPlayComplete();
                        if (NativeVideoLayout.this.endCardLayout != null) {
                            AdLog.log(NativeVideoLayout.TAG, "onCompletion end page show");
                            NativeVideoLayout.this.endCardLayout.setVisibility(0);
                        }
                        NativeVideoLayout.this.playState = 5;
                        return;
                    }
                    AdLog.log(NativeVideoLayout.TAG, "onCompletion no VIDEO_PREPARED");
                } catch (Exception ignored) {
                }
            }
        };
        this.videoUrl = videoAdData.videoUrl;
        this.muted = videoAdData.muted;
        this.playButton = this.layout.findViewById(R.id.mh_sdk_video_play);
        this.muteButton = (ImageView) this.layout.findViewById(R.id.mh_sdk_native_mute);
        // The selected state is set from muted before the toggle, so afterwards selected always
        // equals !muted, matching the initial setSelected below.
        this.muteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    if (NativeVideoLayout.this.muted) {
                        NativeVideoLayout.this.muteButton.setSelected(true);
                    } else {
                        NativeVideoLayout.this.muteButton.setSelected(false);
                    }
                    NativeVideoLayout.this.muted = !NativeVideoLayout.this.muted;
                    if (NativeVideoLayout.this.listenerRef != null) {
                        PlayStateListener listener = (PlayStateListener) NativeVideoLayout.this.listenerRef.get();
                        if (listener != null) {
                            listener.onMuteChanged(NativeVideoLayout.this.muted);
                        }
                    }
                    if (NativeVideoLayout.this.muted) {
                        NativeVideoLayout.this.setPlayerVolume(0.0f, 0.0f);
                    } else {
                        NativeVideoLayout.this.setPlayerVolume(1.0f, 1.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.muteButton.setSelected(!this.muted);
        if (videoAdData.showMute) {
            this.muteButton.setVisibility(0);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            this.muteButton.setVisibility(4);
        }
        this.videoGroup = (ViewGroup) this.layout.findViewById(R.id.mh_video_group);
        this.bgImage = (ImageView) this.layout.findViewById(R.id.sdk_native_bg_iv);
        this.textureView = new TextureView(this.context);
        // Clears any children the inflated layout placed in the group, so only the cover and the
        // texture remain.
        if (this.videoGroup.getChildCount() > 0) {
            this.videoGroup.removeAllViews();
        }
        this.videoCover = new ImageView(this.context);
        this.videoCover.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover is added first and the texture second, with the same ratio params. The texture
        // therefore draws over the cover at the same size.
        this.videoGroup.addView(this.videoCover, createLayoutParams(videoAdData.videoWidth, videoAdData.videoHeight));
        this.videoGroup.addView(this.textureView, createLayoutParams(videoAdData.videoWidth, videoAdData.videoHeight));
        // The same cover URL feeds the shaped video cover, the blurred background and, only when
        // non-empty, the separate cover image.
        new ShapedImageLoadTask(this.videoCover).load(videoAdData.coverUrl);
        new BlurImageLoadTask(this.bgImage).load(videoAdData.coverUrl);
        String coverUrl = videoAdData.coverUrl;
        this.coverImage = (ImageView) this.layout.findViewById(R.id.sdk_native_cover_iv);
        if (!TextUtils.isEmpty(coverUrl)) {
            new ShapedImageLoadTask(this.coverImage).load(coverUrl);
        }
        this.endCardLayout = (RelativeLayout) this.layout.findViewById(R.id.sdk_video_endcard_rl);
        ImageView imageView = (ImageView) this.layout.findViewById(R.id.sdk_video_endcard_icon_iv);
        String iconUrl = videoAdData.iconUrl;
        // The end-card icon loads as a circle, and only when a URL is present. Empty title and
        // action texts keep the layout's defaults.
        if (iconUrl != null && iconUrl.length() > 0) {
            new ShapedImageLoadTask(imageView).loadWithShape(iconUrl, ShapeType.Circle);
        }
        TextView textView = (TextView) this.layout.findViewById(R.id.sdk_video_endcard_title_tv);
        if (!TextUtils.isEmpty(videoAdData.title)) {
            textView.setText(videoAdData.title);
        }
        TextView textView2 = (TextView) this.layout.findViewById(R.id.sdk_video_endcard_action_tv);
        if (!TextUtils.isEmpty(videoAdData.actionText)) {
            textView2.setText(videoAdData.actionText);
        }
        // Hides itself and prepares the source. This relies on startPlayVideo having already
        // created the player; otherwise startPlay does nothing.
        this.playButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                view.setVisibility(8);
                NativeVideoLayout.this.startPlay(NativeVideoLayout.this.videoUrl);
            }
        });
        this.textureView.setSurfaceTextureListener(this.surfaceListener);
    }

    /**
     * Does nothing when no player exists. The caller's muted flag still decides the volume of the
     * next player.
     */
    public void setPlayerVolume(float leftVolume, float rightVolume) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The attached check only logs. Exceptions on the worker thread are printed but not reported,
     * and error 101 is reported only if submitting the task throws.
     */
    public void startPlay(final String url) {
        try {
            if (this.attached) {
                AdLog.d(TAG, "startPlay update listener");
            }
            ExecutorPool.getExecutor().execute(new Runnable() {
                public void run() {
                    try {
                        AdLog.d(NativeVideoLayout.TAG, "MediaPlayer  startPlay");
                        if (NativeVideoLayout.this.mediaPlayer != null) {
                            // Uses legacy stream type 3 (AudioManager.STREAM_MUSIC). setDataSource
                            // must come before prepareAsync, and the result arrives in the
                            // onPrepared listener.
                            NativeVideoLayout.this.mediaPlayer.setAudioStreamType(3);
                            NativeVideoLayout.this.mediaPlayer.setDataSource(url);
                            NativeVideoLayout.this.mediaPlayer.prepareAsync();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            reportPlayError(101);
        }
    }

    public View getLayout() {
        return this.layout;
    }

    /**
     * All three conditions must hold: the position check, the view-tree isShown, and the attached
     * flag. A detached view is never ready.
     */
    public final boolean isReadyToPlay() {
        return ViewPositionUtil.isViewVisible(this.textureView) && this.textureView.isShown() && this.attached;
    }

    /**
     * The Wi-Fi check is reached only when autoPlay is false.
     */
    public boolean canAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            return true;
        }
        if (NetworkUtils.isWifiConnected(this.context)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on every draw pass while attached. This is what starts a prepared video once it scrolls
     * into view after being off-screen during preparation.
     */
    public void onLayoutDraw() {
        try {
            boolean readyToPlay = isReadyToPlay();
            if (this.mediaPlayer != null && this.hasFocus && readyToPlay) {
                if (!this.mediaPlayer.isPlaying()) {
                    AdLog.log(TAG, "onLayoutDraw");
                    startMediaPlayer();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports to the listener only. It does not stop or reset the player.
     */
    public void reportPlayError(int errorCode) {
        AdLog.d(TAG, "onVideoPlayError   error=" + errorCode);
        AdLog.d(TAG, "nad  onVideoPlayError" + errorCode);
        try {
            if (this.listenerRef != null) {
                PlayStateListener listener = (PlayStateListener) this.listenerRef.get();
                if (listener != null) {
                    listener.onPlayError(errorCode);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The focus flag is saved even with no player, so onLayoutDraw keeps playback paused until
     * focus returns. Focus gain starts playback through startMediaPlayer, which still requires
     * state 2.
     */
    public void handleWindowFocus(boolean focused) {
        AdLog.d(TAG, "onWindowFocusChanged hasFocus=" + focused);
        this.hasFocus = focused;
        if (this.mediaPlayer != null) {
            if (focused) {
                if (isReadyToPlay()) {
                    try {
                        if (!this.mediaPlayer.isPlaying()) {
                            startMediaPlayer();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Error 105 is reported when resuming on focus gain fails, and 106 when
                        // pausing on focus loss fails.
                        reportPlayError(105);
                    }
                }
            } else {
                try {
                    if (this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.pause();
                    }
                } catch (Exception e2) {
                    reportPlayError(106);
                    e2.printStackTrace();
                }
            }
        }
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Called only from the completion listener in state 2. A missing listener is just logged.
     */
    public final void onVideoPlayComplete() {
        try {
            AdLog.d(TAG, "onVideoPlayComplete");
            if (this.listenerRef != null) {
                PlayStateListener listener = (PlayStateListener) this.listenerRef.get();
                if (listener != null) {
                    AdLog.d(TAG, "onVideoPlayComplete");
                    listener.onVideoComplete();
                    listener.onVideoEnd();
                    return;
                }
                AdLog.d(TAG, "native onVideoPlayStart mListener is null");
            }
        } catch (Exception ignored) {
        }
    }

    public void setMuteVisible(boolean visible) {
        try {
            if (this.muteButton != null) {
                // INVISIBLE rather than GONE, matching the constructor's handling of showMute.
                this.muteButton.setVisibility(visible ? 0 : 4);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Guarded by playStarted, so resuming after a pause or focus change does not report a second
     * start within the same attach.
     */
    public final void onVideoPlayStart() {
        AdLog.d(TAG, "onVideoPlayStart");
        AdLog.d(TAG, "nad  onVideoPlayStart");
        try {
            if (!this.playStarted) {
                this.playStarted = true;
                AdLog.d(TAG, "onDraw onVideoPlayStart");
                if (this.listenerRef != null) {
                    PlayStateListener listener = (PlayStateListener) this.listenerRef.get();
                    if (listener != null) {
                        AdLog.d(TAG, "native onVideoPlayStart mListener");
                        listener.onVideoStart();
                        listener.onPlayReady();
                        return;
                    }
                    AdLog.d(TAG, "native onVideoPlayStart mListener is null");
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pauses only a playing player. Error 104 is reported if the pause itself throws.
     */
    public final void pausePlayback() {
        try {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                try {
                    this.mediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                    reportPlayError(104);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Dropping the draw listener first stops onLayoutDraw from restarting the player while it is
     * being torn down. Only the surface field is cleared here; the Surface object itself is
     * released in onSurfaceTextureDestroyed.
     */
    public void releasePlayer() {
        try {
            if (this.layout != null) {
                this.layout.getViewTreeObserver().removeOnDrawListener(this.drawListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLog.d(TAG, "release Native Video =" + hashCode());
        this.surface = null;
        if (this.mediaPlayer != null) {
            // Stop and release run on the executor. The mediaPlayer field stays set until this
            // task finishes, so it is read again inside the task.
            ExecutorPool.getExecutor().execute(new Runnable() {
                public void run() {
                    if (NativeVideoLayout.this.mediaPlayer != null) {
                        try {
                            NativeVideoLayout.this.mediaPlayer.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Error 102 covers failures of both stop and release.
                            NativeVideoLayout.this.reportPlayError(102);
                        }
                        try {
                            if (NativeVideoLayout.this.mediaPlayer != null) {
                                NativeVideoLayout.this.mediaPlayer.setOnPreparedListener(null);
                                NativeVideoLayout.this.mediaPlayer.setOnCompletionListener(null);
                                NativeVideoLayout.this.mediaPlayer.setSurface(null);
                                NativeVideoLayout.this.mediaPlayer.release();
                                AdLog.log(NativeVideoLayout.TAG, "MediaPlayer release by releaseMediaPlayer()");
                            } else {
                                AdLog.log(NativeVideoLayout.TAG, "releaseMediaPlayer mMediaPlayer = null");
                            }
                        } catch (Exception e2) {
                            try {
                                AdLog.logException(NativeVideoLayout.TAG, "MediaPlayer release Exception", e2);
                                e2.printStackTrace();
                                NativeVideoLayout.this.reportPlayError(102);
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                return;
                            }
                        }
                        try {
                            // The field is nulled even when release failed, so a later
                            // startPlayVideo creates a new player instead of reusing this one.
                            NativeVideoLayout.this.mediaPlayer = null;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
