package com.milavex.sdk;

import com.milavex.sdk.api.AdError;

/**
 * Events of a VideoPlayerView, on the main thread.
 */
public interface VideoPlayListener {
    void onVideoLoad();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError error);

    void onVideoRestart();

    /**
     * While playing, every half second: the position and the duration in ms.
     */
    void onProgressUpdate(long currentPosition, long duration);
}
