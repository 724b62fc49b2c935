package com.miui.zeus.comp.videoplayer;

import android.view.Surface;

import java.util.Map;

/**
 * A video player: open a source, control playback, and hear its events through a listener.
 */
public interface ZeusPlayer {

    void open(String url);

    void open(String url, Map<String, String> heads);

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    void seekTo(int msec);

    long getCurrentPosition();

    long getDuration();

    boolean hasAudioTrack();

    void setLooping(boolean looping);

    void setMute(boolean isMute);

    void setSurface(Surface surface);

    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * What a player reports.
     */
    interface Listener {
        void onStateChanged(PlayState state);

        void onPrepared();

        void onFirstFrameRendered();

        void onFinished();

        void onError(PlayException exception, int what, int extra);

        void onVideoSizeChanged(int width, int height);

        void onLoadingChanged(boolean loading);
    }
}
