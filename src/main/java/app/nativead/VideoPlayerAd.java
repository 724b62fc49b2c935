package app.nativead;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.component.imageview.QYNiceImageView;
import com.mcto.sspsdk.constant.AdEvent;

import java.io.IOException;

import media.FileCache;
import model.AdData;
import report.AdEventReporter;

/**
 * The iQiyi SDK's native ad: its view is the creative, an image or a video (played from the
 * cache when it was fetched before). It counts as shown once, when its overlay is first seen or
 * its video starts.
 */
public class VideoPlayerAd extends NativeAdBase {

    /** Whether the creative's media is ready to show. */
    public interface VideoCallback {
        void onReady();

        void onError(String msg);
    }

    private MediaPlayer preparePlayer;
    private boolean shown;

    public VideoPlayerAd(@NonNull Context context, @NonNull QyAdSlot adSlot, @NonNull AdData adData) {
        super(context, adSlot, adData);
    }

    /**
     * Loads the creative: an image through the SDK's image view (it becomes the ad's view), a
     * video through a player that only prepares it; the ad's view then plays it.
     */
    public void prepare(VideoCallback callback) {
        String url = adData.getCreativeUrl();
        if (!adData.isVideo()) {
            QYNiceImageView imageView = new QYNiceImageView(context);
            imageView.setLoadCallback(new ImageLoadCallback(this, callback));
            imageView.loadUrl(url);
            adView = imageView;
            return;
        }
        String cached = FileCache.getInstance().getCachePath(url, "video");
        String path = cached != null ? cached : url;
        adView = createVideoView(path);
        preparePlayer = new MediaPlayer();
        preparePlayer.setOnPreparedListener(new VideoPreparedListener(this, callback));
        preparePlayer.setOnErrorListener(new VideoErrorListener(this, path, url, callback));
        try {
            preparePlayer.setDataSource(path);
            preparePlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            callback.onError("video err:" + e.getMessage());
        }
    }

    /** The view that plays the video once shown; its player's events go to the video listener. */
    private VideoView createVideoView(String path) {
        final VideoView videoView = new VideoView(context);
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                getVideoEventListener().onVideoLoad(adData);
                videoView.start();
                getVideoEventListener().onVideoStart(adData);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                getVideoEventListener().onVideoComplete(adData);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                getVideoEventListener().onVideoError(adData, what, extra);
                return true;
            }
        });
        return videoView;
    }

    @Override
    public synchronized void onViewVisible() {
        if (shown) {
            return;
        }
        shown = true;
        AdEventReporter.getInstance().report(adData, AdEvent.AD_EVENT_IMPRESSION, null);
        if (interactionListener != null) {
            interactionListener.onAdShow(this);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (preparePlayer != null) {
            preparePlayer.release();
            preparePlayer = null;
        }
    }
}
