package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import model.AdData;

/**
 * The iQiyi SDK's ad video player over MediaPlayer: prepares the ad's video, starts it once it is
 * prepared and has a surface, and reports its events to the listener. Volume type 0 starts muted.
 */
public class VideoPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final boolean looping;
    private VideoPlayerListener listener;
    private AdData adData;
    private boolean mute;
    private float aspectRatio = -1f;
    private boolean prepared;
    private Surface surface;

    public VideoPlayer(Context context, int volumeType, boolean looping) {
        this.mute = volumeType == 0;
        this.looping = looping;
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void prepare(AdData adData) {
        this.adData = adData;
        try {
            mediaPlayer.setLooping(looping);
            mediaPlayer.setDataSource(adData.getCreativeUrl());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp.getVideoHeight() > 0) {
                        aspectRatio = mp.getVideoWidth() / (float) mp.getVideoHeight();
                    }
                    prepared = true;
                    listener.onPrepared(VideoPlayer.this.adData);
                    startWhenReady();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.onProgress(VideoPlayer.this.adData, mp.getDuration(), mp.getDuration());
                    listener.onComplete(VideoPlayer.this.adData);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    listener.onError(VideoPlayer.this.adData, what, extra);
                    return true;
                }
            });
            listener.onPrepare(adData);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            listener.onError(adData, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        startWhenReady();
    }

    private void startWhenReady() {
        if (prepared && surface != null) {
            mediaPlayer.setSurface(surface);
            if (!mediaPlayer.isPlaying()) {
                setMute(mute);
                mediaPlayer.start();
                listener.onStart(adData);
            }
        }
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        float volume = mute ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
        if (listener != null && adData != null) {
            listener.onVolumeChanged(adData, volume);
        }
    }

    /** Width over height of the video, or -1 while unknown. */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public void stop() {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException notPlaying) {
            // nothing to stop
        }
    }

    public void release() {
        mediaPlayer.release();
    }
}
