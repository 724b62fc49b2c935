package com.milavex.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.milavex.sdk.api.AdError;

/**
 * Plays one video creative under a cover image and reports to one VideoPlayListener.
 */
public class VideoPlayerView extends FrameLayout {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final VideoView videoView;
    private final ImageView coverView;
    private boolean muted;
    private boolean autoPlay;
    private VideoPlayListener listener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying() && listener != null) {
                listener.onProgressUpdate(videoView.getCurrentPosition(), videoView.getDuration());
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (muted && mediaPlayer != null) {
                    mediaPlayer.setVolume(0f, 0f);
                }
                if (listener != null) {
                    listener.onVideoLoad();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                removeCallbacks(progressTask);
                if (listener != null) {
                    listener.onVideoCompleted();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                removeCallbacks(progressTask);
                if (listener != null) {
                    listener.onVideoError(new AdError(what, "video error " + extra));
                }
                return true;
            }
        });
    }

    /**
     * Plays without sound when muted; starts as soon as the video is prepared when autoPlay.
     */
    public void a(boolean muted, boolean autoPlay) {
        this.muted = muted;
        this.autoPlay = autoPlay;
    }

    /**
     * The cover image, shown until playback starts.
     */
    public ImageView s() {
        return coverView;
    }

    public void a(String url, String title) {
        setContentDescription(title);
        videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * Shows the cover until playback starts, or not at all.
     */
    public void b(boolean showCover) {
        coverView.setVisibility(showCover ? VISIBLE : GONE);
    }

    /**
     * The duration in ms, once prepared.
     */
    public long p() {
        return videoView.getDuration();
    }

    public void a(VideoPlayListener listener) {
        this.listener = listener;
    }

    private void start() {
        videoView.start();
        coverView.setVisibility(GONE);
        if (listener != null) {
            listener.onVideoStart();
        }
        removeCallbacks(progressTask);
        post(progressTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressTask);
        videoView.stopPlayback();
    }
}
