/*
 * Maps a countdown result onto a video callback: a result of 1 reports ready, and any other value
 * reports an image HTTP error.
 */
package app.nativead;

import callback.CountdownCallback;

class ImageLoadCallback implements CountdownCallback {

    private final VideoPlayerAd.VideoCallback callback;

    ImageLoadCallback(VideoPlayerAd ad, VideoPlayerAd.VideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if ((int) result == 1) {
            callback.onReady();
        } else {
            callback.onError("image http err.");
        }

    }

}
