/*
 * Wraps an Android MediaPlayer as a BasePlayer. Most control methods update the shared fields
 * mPlayWhenReady, mIsPrepared and mState at once on the caller's thread, then queue the real
 * MediaPlayer call on one static single-thread executor, so calls from all instances run one at a
 * time in the order they were submitted. Listeners registered in the constructor turn MediaPlayer
 * callbacks into state changes and notify calls. Exceptions and OutOfMemoryError thrown inside
 * queued tasks are reported as PlayException errors, except in stop and release, which only log
 * them.
 */
package com.miui.zeus.comp.videoplayer.system;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.TrackInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import com.miui.zeus.comp.videoplayer.BasePlayer;
import com.miui.zeus.comp.videoplayer.PlayException;
import com.miui.zeus.comp.videoplayer.PlayState;

import ijiami_1011.s.s.s_2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZeusMediaPlayer extends BasePlayer {

    private static final String LOG_TAG = s_2.d(new byte[]{}, "");

    // Single shared thread that runs all MediaPlayer calls in order.
    public static class HOLDER {

        /**
         * Static, so one worker thread is shared by every instance: an open followed by a start
         * runs in that order, and a task from one player can wait behind tasks from another.
         */
        private static ExecutorService executor = Executors.newSingleThreadExecutor();

        private HOLDER() {}

    }

    MediaPlayer mMediaPlayer = null;

    private Surface mSurface = null;

    /**
     * Set by start and cleared by pause, stop and open; the prepared listener reads it to choose
     * between PLAYING and PAUSED once preparation ends.
     */
    public boolean mPlayWhenReady = false;

    public ZeusMediaPlayer() {
        initPlayer();
    }

    private void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Runs when the prepareAsync queued by open finishes. A start issued before this point may
        // have queued nothing, because mIsPrepared was still false, so playback is started from
        // here instead.
        mMediaPlayer.setOnPreparedListener((MediaPlayer mp) -> {
            mIsPrepared = true;
            if (mPlayWhenReady) {
                updateState(PlayState.PLAYING);
                asyncCall(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                    }
                });
            } else {
                updateState(PlayState.PAUSED);
            }
            notifyOnPrepared();
        });
        mMediaPlayer.setOnCompletionListener((MediaPlayer mp) -> {
            updateState(PlayState.ENDED);
            notifyOnFinished();
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mMediaPlayer.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            updateState(PlayState.ERROR);
            notifyOnError(getPlayException(extra), what, extra);
            String message = s_2.d(new byte[]{}, "") + what + s_2.d(new byte[]{}, "") + extra
                    + s_2.d(new byte[]{}, "");
            Log.w(LOG_TAG, message);
            return true;
        });
        mMediaPlayer.setOnVideoSizeChangedListener((MediaPlayer mp, int width, int height) -> {
            notifyOnVideoSizeChanged(width, height);
        });
        // Buffering start and end map to loading true and false; every other info code is ignored.
        mMediaPlayer.setOnInfoListener((MediaPlayer mp, int what, int extra) -> {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    notifyOnLoadingChanged(true);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    notifyOnLoadingChanged(false);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    notifyOnFirstFrameRendered();
                    break;
            }
            return true;
        });
    }

    @Override
    public void resume() {
        this.start();
    }

    @Override
    public void seekTo(int msec) {
        asyncCall(new Runnable() {
            @Override
            public void run() {
                try {
                    // A seek requested before preparation finishes is dropped, not deferred until
                    // prepared.
                    if (mIsPrepared) {
                        mMediaPlayer.seekTo(msec);
                    }
                } catch (Exception | OutOfMemoryError e) {
                    onPlayerException(e);
                }
            }
        });
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        asyncCall(new Runnable() {
            @Override
            public void run() {
                try {
                    mMediaPlayer.setScreenOnWhilePlaying(screenOn);
                } catch (OutOfMemoryError | Exception e) {
                    onPlayerException(e);
                }
            }
        });
    }

    /**
     * Errors from queued calls are always reported with what 1 and extra 0, unlike errors
     * delivered through the error listener, which pass the player's own codes.
     */
    private void onPlayerException(Throwable e) {
        notifyOnError(getPlayException(e), 1, 0);
        String message = s_2.d(new byte[]{}, "") + e.getMessage();
        Log.w(LOG_TAG, message);
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.getCurrentPosition();
        }
        // Before preparation or after stop both leave mIsPrepared false, so this returns 0 here
        // and getDuration returns -1.
        return 0L;
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public boolean hasAudioTrack() {
        // Track info is only queried once prepared; before that the answer is false even for media
        // that has audio.
        if (mMediaPlayer == null || !mIsPrepared) {
            return false;
        }
        TrackInfo[] mediaPlayerTrackInfo = mMediaPlayer.getTrackInfo();
        if (mediaPlayerTrackInfo != null && mediaPlayerTrackInfo.length > 0) {
            for (TrackInfo trackInfo : mediaPlayerTrackInfo) {
                if (trackInfo.getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void open(String url) {
        open(url, null);
    }

    @Override
    public void pause() {
        // The state changes at once on the caller's thread, while the real pause runs later on the
        // worker; the isPlaying check skips pausing a player that never started.
        mPlayWhenReady = false;
        if (mState == PlayState.PLAYING) {
            updateState(PlayState.PAUSED);
        }
        asyncCall(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPlayerPlaying()) {
                        mMediaPlayer.pause();
                    }
                } catch (Exception | OutOfMemoryError e) {
                    onPlayerException(e);
                }
            }
        });
    }

    @Override
    public void release() {
        // stop sets IDLE and queues MediaPlayer.stop before the reset and release task below, so
        // the worker runs them in that order.
        stop();
        mIsMute = false;
        mIsPrepared = false;
        mIsLooping = false;
        asyncCall(new Runnable() {
            @Override
            public void run() {
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                } catch (Exception | OutOfMemoryError e) {
                    String message = s_2.d(new byte[]{}, "") + e.getMessage();
                    Log.w(s_2.d(new byte[]{}, ""), message);
                }
            }
        });
    }

    @Override
    public void setLooping(boolean looping) {
        // The flag is recorded at once, while the MediaPlayer call waits behind any earlier queued
        // tasks.
        mIsLooping = looping;
        asyncCall(new Runnable() {
            @Override
            public void run() {
                try {
                    mMediaPlayer.setLooping(looping);
                } catch (Exception | OutOfMemoryError e) {
                    onPlayerException(e);
                }
            }
        });
    }

    @Override
    public void setMute(boolean isMute) {
        mIsMute = isMute;
        asyncCall(new Runnable() {
            @Override
            public void run() {
                try {
                    // Mute is volume 0 and unmute full volume 1, applied to both left and right
                    // channels.
                    float volume = isMute ? 0f : 1f;
                    mMediaPlayer.setVolume(volume, volume);
                } catch (Exception | OutOfMemoryError e) {
                    onPlayerException(e);
                }
            }
        });
    }

    @Override
    public void setSurface(Surface surface) {
        // Unlike the other setters this runs on the caller's thread, not the executor, so it can
        // run before open or start tasks that are still queued.
        this.mSurface = surface;
        try {
            mMediaPlayer.setSurface(surface);
        } catch (Exception exception) {
            String message = s_2.d(new byte[]{}, "") + exception.getMessage();
            Log.w(LOG_TAG, message);
        }
    }

    @Override
    public void start() {
        Log.d(LOG_TAG, s_2.d(new byte[]{}, ""));
        mPlayWhenReady = true;
        // Example: calling open and then start at once leaves mIsPrepared false, so if the state
        // is not PAUSED nothing is queued and only mPlayWhenReady becomes true; the prepared
        // listener then sets PLAYING and starts playback.
        if (mIsPrepared || mState == PlayState.PAUSED) {
            updateState(PlayState.PLAYING);
            asyncCall(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isPlayerPlaying()) {
                            mMediaPlayer.start();
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        onPlayerException(e);
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        // Clearing mIsPrepared makes the position, duration, seek and track queries act as
        // unprepared until a later open completes preparation.
        mPlayWhenReady = false;
        mIsPrepared = false;
        updateState(PlayState.IDLE);
        asyncCall(new Runnable() {
            @Override
            public void run() {
                try {
                    mMediaPlayer.stop();
                } catch (Exception | OutOfMemoryError e) {
                    String message = s_2.d(new byte[]{}, "") + e.getMessage();
                    Log.w(s_2.d(new byte[]{}, ""), message);
                }
            }
        });
    }

    @Override
    public void open(String url, Map<String, String> heads) {
        // Both flags are cleared before queuing, so a start issued during preparation waits for
        // the prepared listener.
        mIsPrepared = false;
        mPlayWhenReady = false;
        asyncCall(new Runnable() {
            @Override
            public void run() {
                try {
                    mMediaPlayer.reset();
                    // With headers the URL is parsed as a Uri and passed with mContext; with null
                    // or empty headers the plain string overload is used.
                    if (heads != null && !heads.isEmpty()) {
                        mMediaPlayer.setDataSource(mContext, Uri.parse(url), heads);
                    } else {
                        mMediaPlayer.setDataSource(url);
                    }
                    mMediaPlayer.prepareAsync();
                } catch (Exception | OutOfMemoryError e) {
                    onPlayerException(e);
                }
            }
        });
    }

    /**
     * A timeout code maps to a timeout exception; unsupported, IO and malformed map to a source
     * exception; any other code maps to an unexpected one. None of them carries a cause.
     */
    private PlayException getPlayException(int what) {
        PlayException exception = null;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                exception = PlayException.createForTimeout(null);
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            case MediaPlayer.MEDIA_ERROR_IO:
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                exception = PlayException.createForSource(null);
                break;
        }
        if (exception == null) {
            exception = PlayException.createForUnexpected(null);
        }
        return exception;
    }

    private PlayException getPlayException(Throwable e) {
        PlayException playException;
        // OutOfMemoryError and IOException get their own kinds; any other throwable, runtime
        // exceptions included, becomes unexpected.
        if (e instanceof OutOfMemoryError) {
            playException = PlayException.createForOutOfMemoryError((OutOfMemoryError) e);
        } else if (e instanceof IOException) {
            playException = PlayException.createForSource(e);
        } else {
            playException = PlayException.createForUnexpected(e);
        }
        return playException;
    }

    private void asyncCall(Runnable runnable) {
        // The single thread makes execution order equal submission order; the returned Future is
        // discarded, so failures surface only through each task's own catch block.
        HOLDER.executor.submit(runnable);
    }

    private boolean isPlayerPlaying() {
        // Called inside queued tasks, so it reflects the effect of every call that ran on the
        // worker before it.
        return this.mMediaPlayer != null && this.mMediaPlayer.isPlaying();
    }

}
