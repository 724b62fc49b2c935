package player;

import model.AdData;

/**
 * The iQiyi SDK's events of a native ad's video, for the ad that plays it.
 */
public interface VideoAdListener {
    void onVideoLoad(AdData adData);

    void onVideoWarning(AdData adData, int errCode);

    void onVideoStart(AdData adData);

    void onVideoPrepared(AdData adData);

    void onVideoStop(AdData adData, long position, long duration);

    void onVideoResume(AdData adData);

    void onVideoPause(AdData adData);

    void onVideoBuffering(AdData adData);

    void onVideoProgress(AdData adData, long position, long duration);

    void onVideoError(AdData adData, int what, int extra);

    void onVideoComplete(AdData adData);
}
