package com.ixvovo.openadsdk.player.core;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * A video player over android.media.MediaPlayer. Once prepared it reports COVERED (the first frame
 * can show) and PREPARED, and starts by itself when auto play is on; while playing it reports the
 * position every half second.
 */
public class InsightPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;

    private VideoPlayerListener listener;

    private boolean autoPlay;

    private boolean prepared;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onPositionChanged(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    private void report(PlayerState state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void setDataSource(String url) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            report(PlayerState.COVERED);
            report(PlayerState.PREPARED);
            if (autoPlay) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> report(PlayerState.COMPLETED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            report(PlayerState.ERROR);
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            report(PlayerState.ERROR);
        }
    }

    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void prepare() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            report(PlayerState.PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            report(PlayerState.ERROR);
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            report(PlayerState.STARTED);
            handler.removeCallbacks(positionTask);
            handler.post(positionTask);
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            report(PlayerState.PAUSED);
        }
    }

    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
            report(PlayerState.STOPPED);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void release() {
        handler.removeCallbacks(positionTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
