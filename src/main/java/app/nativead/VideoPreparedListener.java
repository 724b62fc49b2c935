/*
 * Tells the video callback the player is ready as soon as MediaPlayer reports that preparation is
 * done.
 */
package app.nativead;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoPlayerAd.VideoCallback listener;

    VideoPreparedListener(VideoPlayerAd ad, VideoPlayerAd.VideoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.getVideoHeight();
        mp.getVideoWidth();
        listener.onReady();
    }
}
