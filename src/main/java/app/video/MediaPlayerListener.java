package app.video;

/**
 * Hears a video player's events. The player and its controls call onVideoStart, onVideoEnd,
 * onVideoPrepared, onVideoPlay, onVideoPlayComplete and onVideoError; a listener overrides the
 * events it wants, under either name: each called event hands on to its other name by default
 * (onVideoPlay to onProgress, onVideoPrepared to onReady and then onPrepared, onVideoPlayComplete
 * to onComplete and then onVideoComplete, onVideoError to onError).
 */
public interface MediaPlayerListener {
    default void onVideoStart() {
    }

    default void onVideoEnd() {
    }

    default void onVideoPause() {
    }

    default void onVideoPrepared() {
        onReady();
    }

    default void onReady() {
        onPrepared();
    }

    default void onPrepared() {
    }

    /** Progress: the duration and the current position, in ms. */
    default void onVideoPlay(long duration, long position) {
        onProgress(duration, position);
    }

    default void onProgress(long duration, long position) {
    }

    default void onVideoPlayComplete() {
        onComplete();
    }

    default void onComplete() {
        onVideoComplete();
    }

    default void onVideoComplete() {
    }

    default void onVideoError(String message, Exception e) {
        onError(message, e);
    }

    default void onError(String message, Exception e) {
    }
}
