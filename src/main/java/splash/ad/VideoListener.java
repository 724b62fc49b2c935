package splash.ad;

import android.media.MediaPlayer;

/**
 * The splash video is prepared: it is scaled to fill the screen and the creative reports ready
 * (1).
 */
public class VideoListener implements MediaPlayer.OnPreparedListener {
    private final SplashAdView adView;

    public VideoListener(SplashAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        SplashAdView.resizeMediaView(adView, mp.getVideoWidth(), mp.getVideoHeight());
        SplashAdView.notifyCountdown(adView, 1);
    }
}
