/*
 * Plays the URL from a control view's VideoInfo with a MediaPlayer drawn onto a TextureView,
 * stacking a cover image under a ConstraintLayout that holds the texture layer and the control
 * view. setupViews builds the layout, then setVideoContent installs the control and calls
 * startPlayer. From idle, startPlayer releases the player that PlayerManager tracked, registers
 * this view, and creates audio focus, the MediaPlayer and the TextureView; once the surface is
 * available, openMediaPlayer prepares asynchronously. The int status field is a state machine
 * changed by the MediaPlayer callbacks, pause, restart and releasePlayer, and each change is
 * pushed to control.onPlayStateChanged. Window focus changes drive pausing, restarting and
 * replaying.
 */
package app.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.NetworkUtils;
import app.permission.AdLog;
import app.video.AudioFocusHelper;
import com.galtedor.adsdk.comm.VideoScaleConfig;

import videoview.ControlViewBase;
import videoview.ResizableTextureView;

/**
 * Hosts a cover image under a ConstraintLayout that stacks the texture holder and the control
 * view, and acts as every MediaPlayer listener for its own player. PlayerManager tracks one
 * current instance.
 */
public class VideoPlayerView extends FrameLayout
        implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener ,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener{
    /**
     * Values held in status; MODE_IDLE is the only value ever given to modeStatus.
     * STATE_AUTO_START_PLAYING lets onPrepared start playback off wifi, and STATE_LOOP_COMPLETED
     * keeps onError from switching to STATE_ERROR.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_BUFFERING_PLAYING = 5;
    private static final int STATE_BUFFERING_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int MODE_IDLE = 8;
    private static final int STATE_AUTO_START_PLAYING = 10;
    private static final int STATE_LOOP_COMPLETED = 11;

    /**
     * Last percentage reported by onBufferingUpdate; 0 until the first report.
     */
    public int bufferPercentage;
    /**
     * Current playback state, one of the STATE_ constants; STATE_IDLE is the only state from which
     * startPlayer does anything.
     */
    public int status;
    public int modeStatus;
    public Context context;
    public AudioManager audioManager;
    public ConstraintLayout container;
    /**
     * Layer that owns the TextureView, sized by getMyLayoutParams so it keeps the video's aspect
     * ratio.
     */
    public FrameLayout textureHolder;
    public ResizableTextureView textureView;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * The first SurfaceTexture handed over by the TextureView, kept so that later surface
     * callbacks and resets reuse it; released only in releasePlayer.
     */
    public SurfaceTexture surfaceTexture;
    public ImageView coverImage;
    public ControlViewBase control;
    public boolean portraitFit;
    /**
     * Video size given to setupViews; used only to choose the layout params for the texture layer
     * and the control.
     */
    public int videoWidth;
    public int videoHeight;
    public static final String TAG = GaltedorSDK.logPrefix + "MhVideo";
    public MediaPlayerListener listener;
    /**
     * When false, requestAudioFocus and abandonAudioFocus skip the helper.
     */
    public boolean audioFocusEnabled;
    public AudioFocusHelper audioFocusHelper;


    public VideoPlayerView(Context context) {
        this(context, null, 0);
    }

    /**
     * Defaults: portrait videos fill the view, audio focus is requested, and both state fields
     * start idle.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.portraitFit = false;
        this.audioFocusEnabled = true;
        this.status = STATE_IDLE;
        this.modeStatus = MODE_IDLE;
        this.context = context;
    }


    /**
     * The cover is added before the container, so the container, and later the texture and control
     * inside it, draw above the cover. A zero width or height falls through to full-size layout
     * params.
     */
    public void setupViews(int videoW, int videoH) {
        //传过来的宽和高有可能会是0，在没有准确获取到宽和高之前，布局尽量充满全屏
        videoWidth = videoW;
        videoHeight = videoH;
        //container是视图主内容区
        container = new ConstraintLayout(context);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverImage, coverParams);
        //配置视图主内容区的布局样式
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, params);
        // 容纳textureView的层
        textureHolder = new FrameLayout(context);
        addTextureHolder();
    }


    /**
     * Landscape example: 1920x1080 gives width MATCH_PARENT and height 0 (match constraints) with
     * ratio "1920:1080", so a 1080 px wide view gets a height of about 607 px. Portrait with
     * portraitFit gives full height and a width derived from the ratio. Portrait without
     * portraitFit, square, or zero sizes fill the parent.
     */
    private ConstraintLayout.LayoutParams getMyLayoutParams() {
        if (videoWidth != 0 && videoHeight != 0 && videoWidth > videoHeight) {
            /**
             * 横版
             * Use constraints for positioning.
             * A view must have at least one horizontal and one vertical constraint
             */
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.dimensionRatio = videoWidth + ":" + videoHeight ;
            return params;
        } else if (videoHeight > videoWidth && portraitFit) {
            //竖版
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.dimensionRatio = videoWidth + ":" + videoHeight ;
            return params;
        } else {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            return params;
        }
    }

    public final void addTextureHolder() {
        container.addView(textureHolder, getMyLayoutParams());
    }

    /**
     * The control is added after the texture layer, so it draws on top of the video; its params
     * use the video size and portraitFit as they stand at call time.
     */
    public final void addControlView() {
        container.addView(control, getMyLayoutParams());
    }

    /**
     * Removes the TextureView first so that a repeated start does not add the same child twice;
     * any failure is only printed.
     */
    public final void addTextureToFrame() {
        try {
            textureHolder.removeView(textureView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            textureHolder.addView(textureView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once per audioManager lifetime. It routes focus changes to handleAudioFocusChange and
     * requests focus at once, so setAudioFocusEnabled must be called earlier to stop that first
     * request.
     */
    public final void initAudioManager() {
        if (audioManager == null) {
            try {
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                audioFocusHelper = new AudioFocusHelper(new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        handleAudioFocusChange(focusChange);
                    }
                }, audioManager);
                requestAudioFocus();
            } catch (Exception e) {
                logError("initAudioManager Exception", e);
            }
        }
    }

    public final void requestAudioFocus() {
        try {
            if (audioFocusEnabled) {
                if (audioFocusHelper != null) {
                    AdLog.debug(TAG, "requestAudioFocus");
                    audioFocusHelper.requestFocus();
                } else {
                    AdLog.warn(TAG, "mhAudioFocusHelper = null");
                }
            }
        } catch (Exception e) {
            logError("requestAudioFocus Exception", e);
        }
    }

    /**
     * Also calls audioManager.abandonAudioFocus(null) whatever the flag says; releasePlayer calls
     * this method only while audioManager is non-null.
     */
    public final void abandonAudioFocus() {
        try {
            if (audioFocusEnabled) {
                if (audioFocusHelper != null) {
                    AdLog.debug(TAG, "abandonAudioFocus");
                    audioFocusHelper.abandonFocus();
                }
            }
            audioManager.abandonAudioFocus(null);
        } catch (Exception e) {
            logError("abandonAudioFocus Exception", e);
        }
    }

    /**
     * Creates the player only when none exists. This view is registered for prepared, size,
     * completion, error, info and buffering events, and seekListener for seek completion.
     */
    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // 在播放的时候，保持屏幕亮的状态
                mediaPlayer.setScreenOnWhilePlaying(true);
                // 下面都是MediaPlayer的事件回调监听
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnSeekCompleteListener(seekListener);
            } catch (Exception e) {
                logError("initMediaPlayer Exception", e);
            }
        }
    }

    public final void initTextureView() {
        if (textureView == null) {
            textureView = new ResizableTextureView(context);
            textureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * Order matters: the MediaPlayer must exist before the TextureView is attached, because
     * attaching leads to onSurfaceTextureAvailable, which feeds data into mediaPlayer. Releasing
     * the previous player returns it to idle so it can start again later.
     */
    public void startPlayer() {
        try {
            if (status == STATE_IDLE) {
                if(PlayerManager.getInstance().getPlayer()!=null){
                    PlayerManager.getInstance().getPlayer().pause();//release上个控制器中可能正在播放的View
                    PlayerManager.getInstance().getPlayer().release();
                }
                PlayerManager.getInstance().setPlayer(this);
                // 初始化 audioManager
                initAudioManager();
                // 初始化媒体播放器
                initMediaPlayer();
                // 初始化一个可以显示视频的textureView
                initTextureView();
                // 将视频展示的Surface先添加到媒体文件holder
                addTextureToFrame();
            }
        } catch (Exception e) {
            logError("start Exception", e);
        }
    }

    /**
     * Requires control to be set and mediaPlayer to be fresh or reset, since setDataSource is only
     * valid then. Any previous Surface is released before a new one wraps the texture. The
     * control's current mute flag is reapplied, and STATE_PREPARING stands until a caller or
     * onPrepared changes it.
     */
    public final void openMediaPlayer(SurfaceTexture surfaceTexture) {
        try {
            mediaPlayer.setDataSource(control.getInfo().getUrl());
            if (surface != null) surface.release();
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            control.setMute(control.isMute());
            status = STATE_PREPARING;
            control.onPlayStateChanged(status);
        } catch (Exception e) {
            logError("openMediaPlayer prepareAsync Exception", e);
        }

    }


    // 处理焦点变化
    public final void handleAudioFocusChange(int focusChange) {
        try {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    AdLog.debug(TAG, "此时需降低音量");
                    if (control != null && !control.isMute()) {
                        setVolume(0.1f, 0.1f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    AdLog.debug(TAG, "获得焦点");
                    if (control != null) {
                        if (!control.isMute()) {
                            AdLog.debug(TAG, "get focus setVolume open");
                            setVolume(1.0f, 1.0f);
                        } else {
                            AdLog.warn(TAG, "get focus setVolume close ,mute=" + control.isMute() + " not need volume");
                            setVolume(0.0f, 0.0f);
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    AdLog.debug(TAG, "焦点丢失");
                    if (control != null) {
                        if (!control.isMute()) {
                            AdLog.debug(TAG, "loss focus setVolume close ,mute=" + control.isMute());
                            setVolume(0.0f, 0.0f);
                        } else {
                            AdLog.warn(TAG, "loss focus setVolume close ,mute=" + control.isMute() + " not need volume");
                            setVolume(0.0f, 0.0f);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            logError("handleAudioFocusChange Exception focusChange=" + focusChange, e);
        }
    }

    /**
     * Silently does nothing before initMediaPlayer or after releasePlayer, when mediaPlayer is
     * null.
     */
    public final void setVolume(float left, float right) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(left, right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Besides logging, every error routed here reaches the listener's onVideoError, if a listener
     * is set.
     */
    public final void logError(String msgString, Exception e) {
        AdLog.error(TAG, "msg=" + msgString, e);
        if (listener != null) {
            listener.onVideoError(msgString, e);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture;
            openMediaPlayer(surfaceTexture);
        } else {
            textureView.setSurfaceTexture(this.surfaceTexture);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Only a video taller than VideoScaleConfig.maxRatio times its width is passed to the
        // TextureView. With a max ratio of 2, for example, 1080x2400 (ratio about 2.22) is passed
        // on, while 1920x1080 (0.5625) is not. Exceptions are ignored.
        try {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            float maxScale = VideoScaleConfig.maxRatio;
            if ((videoWidth != 0) && (videoHeight != 0 && (((float) videoHeight / videoWidth) > maxScale))) {
                textureView.setVideoSize(width, height);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AdLog.debug("MHRV", "mhvideo onCompletion");
        status = STATE_COMPLETED;
        if (listener != null) {
            listener.onVideoEnd();
            AdLog.debug("MHRV", "mhvideo onVideoEnd");
        }
        control.onPlayStateChanged(status);
        container.setKeepScreenOn(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (status != STATE_LOOP_COMPLETED) {
            status = STATE_ERROR;
            control.onPlayStateChanged(status);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // 播放器开始渲染
            status = STATE_PLAYING;
            control.onPlayStateChanged(status);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // MediaPlayer暂时不播放，以缓冲更多的数据
            if (status == STATE_PAUSED || status == STATE_BUFFERING_PAUSED) {
                status = STATE_BUFFERING_PAUSED;
            } else {
                status = STATE_BUFFERING_PLAYING;
            }
            control.onPlayStateChanged(status);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // 填充缓冲区后，MediaPlayer恢复播放/暂停
            if (status == STATE_BUFFERING_PLAYING) {
                status = STATE_PLAYING;
                control.onPlayStateChanged(status);
            }
            if (status == STATE_BUFFERING_PAUSED) {
                status = STATE_PAUSED;
                control.onPlayStateChanged(status);
            }
        }
        return true;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    // ---------------- seekTo
    public void seekTo(int ms) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(ms);
            }
        } catch (Exception e) {
            logError("MediaPlayer seekTo Exception", e);
        }
    }


    public int getCurrModeStatus() {
        return modeStatus;
    }

    public int getCurrStatus() {
        return status;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onPrepared(MediaPlayer mp) {
        AdLog.debug(TAG, "onPrepared =" + hasWindowFocus());
        if (mp != null) {
            try {
                int currStatus = status;
                status = STATE_PREPARED;
                if (listener != null) {
                    listener.onVideoPrepared();
                }
                if (hasWindowFocus()) {
                    if (control != null) {
                        control.onPlayStateChanged(status);
                        if (NetworkUtils.isWifiConnected(context)) {
                            mp.start();
                            if (listener != null) {
                                listener.onVideoStart();
                                AdLog.debug(TAG, "mhvideo onVideoStart");
                            }
                        } else {
                            if (!control.getInfo().isWifiAutoPlay() && currStatus != STATE_AUTO_START_PLAYING) {
                                AdLog.debug(TAG, "mhvideo No Wifi Auto Play=" + currStatus);
                                control.setReadPlay(0);
                                return;
                            }

                            boolean wifiAutoPlaySet = NetworkUtils.isOnline(getContext());

                            if (!wifiAutoPlaySet) {
                                control.setReadPlay(0);
                            } else {
                                mp.start();
                                if (listener != null) {
                                    listener.onVideoStart();
                                    AdLog.debug(TAG, "mhvideo onVideoStart");
                                }
                            }

                        }
                    }
                } else {
                    AdLog.warn(TAG, "hasWindowFocus false ho not need play");
                }
            } catch (Exception e) {
                logError("onPrepared media play error", e);
            }
        }
    }

    /**
     * Returns 0 when no player exists or the query throws; the throw is reported through logError.
     */
    public int getDuration() {
        int duration = 0;
        try {
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            logError("MediaPlayer getDuration Exception", e);
        }


        return duration;
    }

    public int getCurrentPosition() {
        int position = 0;
        try {
            if (mediaPlayer != null) {
                position = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            logError("MediaPlayer getCurrentPosition Exception", e);
        }
        return position;
    }

    /**
     * Empty seek-complete handler installed by initMediaPlayer.
     */
    public MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
        }
    };

    /**
     * Writes 0 or full volume straight to the player without touching the control's mute flag, so
     * a later focus change can override it from that flag.
     */
    public void setMuted(boolean mute, boolean hand) {
        try {
            if (mediaPlayer != null) {
                if (mute) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                } else {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
            }
        } catch (Exception e) {
            logError("MediaPlayer setVolume Exception", e);
        }
    }

    /**
     * Portrait sizes get a black background; landscape, square or zero sizes get the blurred
     * drawable. Failures are ignored.
     */
    public void applyBackground(String screeName, int mVideoWidth, int mVideoHeight) {
        try {
            if (mVideoWidth != 0 && mVideoHeight != 0 && mVideoHeight > mVideoWidth) {
                //此时为竖版
                container.setBackgroundColor(Color.BLACK);
            } else {
                container.setBackgroundResource(R.drawable.mh_blur_img_bg);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Returns 0 before initAudioManager or after a full release clears audioManager.
     */
    public int getMaxVolume() {
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    public int getVolume() {
        try {
            if (audioManager != null) {
                return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Ignored while idle. Gaining focus replays a completed video and otherwise calls restart.
     * Losing focus pauses only from STATE_PLAYING, so a buffering or preparing player keeps going.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (status != STATE_IDLE) {
            if (hasFocus) {
                if (status != STATE_COMPLETED) {
                    restart();
                } else {
                    replay();
                }
            } else {
                if (status == STATE_PLAYING) {
                    pause();
                }
            }
        }
    }

    /**
     * Delegates to the control; does nothing when no control is set.
     */
    public final void replay() {
        try {
            if (control != null) {
                control.replay();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 重新开始播放
     */
    public void restart() {
        if (mediaPlayer != null) {
            try {
                if (status == STATE_PREPARED) {
                    mediaPlayer.start();
                    status = STATE_PLAYING;
                    control.onPlayStateChanged(status);
                } else if (status == STATE_PAUSED) {
                    mediaPlayer.start();
                    status = STATE_PLAYING;
                    control.onPlayStateChanged(status);
                } else if (status == STATE_BUFFERING_PAUSED) {
                    mediaPlayer.start();
                    status = STATE_BUFFERING_PLAYING;
                    control.onPlayStateChanged(status);
                } else if (status == STATE_COMPLETED) {
                    try {
                        new ResetTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (status == STATE_IDLE) return;
                                    if (surfaceTexture != null)
                                        openMediaPlayer(surfaceTexture);
                                    status = STATE_AUTO_START_PLAYING;
                                    control.onPlayStateChanged(status);
                                } catch (Exception e) {
                                    logError("VideoResetAsync STATE_COMPLETED execute Exception", e);
                                }

                            }
                        }).execute(mediaPlayer);
                    } catch (Exception ignored) {
                    }
                } else if (status == STATE_ERROR) {
                    try {
                        new ResetTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (status == STATE_IDLE) return;
                                    openMediaPlayer(surfaceTexture);
                                    status = STATE_AUTO_START_PLAYING;
                                    control.onPlayStateChanged(status);
                                } catch (Exception e) {
                                    logError("VideoResetAsync STATE_ERROR execute Exception", e);
                                }
                            }
                        }).execute(mediaPlayer);
                    } catch (Exception e) {
                        logError("VideoResetAsync else  Exception", e);
                    }
                } else {
                    new ResetTask(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (status == STATE_IDLE) return;
                                openMediaPlayer(surfaceTexture);
                                status = STATE_LOOP_COMPLETED;
                                control.onPlayStateChanged(status);
                            } catch (Exception e) {
                                logError("VideoResetAsync else execute Exception", e);
                            }
                        }
                    }).execute(mediaPlayer);
                }
            } catch (Exception e) {
                logError("restart Exception", e);
            }
        }
    }

    /**
     * Calls MediaPlayer.reset off the main thread, then runs the callback on the main thread in
     * onPostExecute. The callback runs even if the reset threw, and it is cleared so it runs at
     * most once.
     */
    public static class ResetTask extends AsyncTask<MediaPlayer, Void, Void> {
        public Runnable callback;

        public ResetTask(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public Void doInBackground(MediaPlayer... mediaPlayers) {
            try {
                MediaPlayer mp = mediaPlayers[0];
                if (mp != null) {
                    mp.reset();
                    AdLog.debug(TAG, "Task MediaPlayer reset success");
                }
            } catch (Exception ignored) {
            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (callback != null) {
                    callback.run();
                    callback = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void setAudioFocusEnabled(boolean enabled) {
        audioFocusEnabled = enabled;
    }

    /**
     * Only layout params computed after this call see the new value, so it must be set before
     * setupViews to affect the texture layer.
     */
    public void setPortraitVideoFit(boolean fit) {
        portraitFit = fit;
    }

    /**
     * Also passed to the control set at the time of the call; setVideoContent does not pass it to
     * a control installed later.
     */
    public void setOnMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
        if (control != null) {
            control.setMediaPlayListener(listener);
        }
    }

    /**
     * Starts the player without changing status, so the state is only updated when onInfo reports
     * rendering start.
     */
    public void play() {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            logError("preparedPLay Exception", e);
        }
    }

    /**
     * Plain states move to PAUSED and buffering playback moves to BUFFERING_PAUSED. Status changes
     * even if MediaPlayer.pause throws. After the first branch status is PAUSED, so the second
     * check cannot also fire.
     */
    public void pause() {
        if (status == STATE_PLAYING || status == STATE_PREPARED || status == STATE_COMPLETED) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            status = STATE_PAUSED;
            try {
                control.onPlayStateChanged(status);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (status == STATE_BUFFERING_PLAYING) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            status = STATE_BUFFERING_PAUSED;
            try {
                control.onPlayStateChanged(status);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void release() {
        releasePlayer(true);
    }

    /**
     * A partial release keeps audioManager and focus. The player is released before its Surface
     * and SurfaceTexture. Setting STATE_IDLE lets startPlayer run again and makes pending reset
     * callbacks return early.
     */
    public void releasePlayer(boolean fullRelease) {
        if (fullRelease && audioManager != null) {
            abandonAudioFocus();
            audioManager = null;
        }
        if (mediaPlayer != null) {
            try {
                AdLog.debug(TAG, "MediaPlayer release");
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        //移除显示视频的textureView
        try {
            textureHolder.removeView(textureView);
        } catch (Exception ignored) {
        }
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            surface = null;
        }
        if (surfaceTexture != null) {
            try {
                surfaceTexture.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            surfaceTexture = null;
        }
        status = STATE_IDLE;
        modeStatus = MODE_IDLE;
        try {
            if (control != null) {
                control.reset();
            }
        } catch (Exception e) {
            logError("releasePlayer Exception", e);
        }
    }

    public ControlViewBase getVideoControl() {
        return control;
    }

    /**
     * The play button resets the current player and reopens it marked STATE_AUTO_START_PLAYING.
     * The old control is removed before the new one is reset, bound and added above the texture
     * layer. setupViews must have run, because container is used here. startPlayer runs outside
     * the try, so it runs even when installing the control failed, for example on a null control.
     */
    public void setVideoContent(final ControlViewBase newControl) {
        try {
            if (newControl != null) {
                newControl.setPlayButtonListener(new PlayButtonListener() {
                    @Override
                    public void onPlayClick() {
                        try {
                            AdLog.debug(TAG, "--restart");
                            new ResetTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (status == STATE_IDLE) return;
                                        if (surfaceTexture != null)
                                            openMediaPlayer(surfaceTexture);
                                        status = STATE_AUTO_START_PLAYING;
                                        control.onPlayStateChanged(status);
                                    } catch (Exception e) {
                                        AdLog.error(TAG, "VideoResetAsyncTask", e);
                                    }

                                }
                            }).execute(mediaPlayer);
                        } catch (Exception e) {
                            AdLog.error(TAG, "mMediaPlayer VideoResetAsyncTask", e);
                        }
                    }
                });
            }
            container.removeView(control);
            control = newControl;
            newControl.reset();
            newControl.setVideoPlayer(this);
            addControlView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startPlayer();

    }
}
