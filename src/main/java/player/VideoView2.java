package player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import model.AdData;

/**
 * The iQiyi SDK's video surface: its player prepares the ad's video as soon as both are set,
 * and plays it on this view's surface once that is there. A splash instead gives it a video path
 * and its own prepared/error listeners, and it plays that file or url with the volume type.
 */
public class VideoView2 extends TextureView implements TextureView.SurfaceTextureListener {
    private VideoPlayer player;
    private MediaPlayer pathPlayer;
    private int volumeType;
    private String videoPath;
    private MediaPlayer.OnPreparedListener videoListener;
    private MediaPlayer.OnErrorListener errorListener;
    private Surface surface;
    private boolean prepared;
    private AdData adData;
    private boolean reloadOnAttach;

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public VideoView2(Context context, int volumeType) {
        this(context, (AttributeSet) null);
        this.volumeType = volumeType;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoListener(MediaPlayer.OnPreparedListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /** Prepares the video path; the listeners set later still hear its events. */
    public void load() {
        if (pathPlayer != null) {
            pathPlayer.release();
        }
        prepared = false;
        pathPlayer = new MediaPlayer();
        float volume = volumeType == 0 ? 0f : 1f;
        pathPlayer.setVolume(volume, volume);
        pathPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (videoListener != null) {
                    videoListener.onPrepared(mp);
                }
                startPath();
            }
        });
        pathPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        try {
            pathPlayer.setDataSource(videoPath);
            pathPlayer.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(pathPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void startPath() {
        if (pathPlayer != null && prepared && surface != null) {
            pathPlayer.setSurface(surface);
            if (!pathPlayer.isPlaying()) {
                pathPlayer.start();
            }
        }
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
        if (player != null && adData != null) {
            player.prepare(adData);
        }
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
        if (player != null) {
            player.prepare(adData);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        if (player != null) {
            player.setSurface(this.surface);
        }
        startPath();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) {
            // A released Surface handed to MediaPlayer.setSurface later throws.
            player.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (reloadOnAttach) {
            reloadOnAttach = false;
            load();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pathPlayer != null) {
            pathPlayer.release();
            pathPlayer = null;
            prepared = false;
            reloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
