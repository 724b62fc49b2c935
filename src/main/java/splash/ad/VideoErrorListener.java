package splash.ad;

import android.media.MediaPlayer;

import java.io.File;

import media.FileCache;

/**
 * The splash video failed: its cached file is deleted, so it is not played from cache again, and
 * the creative reports failure (-1).
 */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final SplashAdView adView;
    private final String url;
    private final String type;

    public VideoErrorListener(SplashAdView adView, String url, String type) {
        this.adView = adView;
        this.url = url;
        this.type = type;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String cached = FileCache.getInstance().getCachePath(url, type);
        if (cached != null) {
            new File(cached).delete();
        }
        SplashAdView.notifyCountdown(adView, -1);
        return true;
    }
}
