package player;

import model.AdData;

/**
 * The iQiyi SDK player's events for the ad it plays.
 */
public interface VideoPlayerListener {
    void onPrepare(AdData adData);

    void onPrepared(AdData adData);

    void onStart(AdData adData);

    void onPause(AdData adData);

    void onProgress(AdData adData, long currentTime, long totalTime);

    void onComplete(AdData adData);

    void onError(AdData adData, int what, int extra);

    void onVolumeChanged(AdData adData, float volume);
}
