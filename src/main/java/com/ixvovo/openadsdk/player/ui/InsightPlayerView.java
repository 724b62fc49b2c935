package com.ixvovo.openadsdk.player.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.player.core.InsightPlayer;
import com.ixvovo.openadsdk.player.core.PlayerState;
import com.ixvovo.openadsdk.player.core.VideoPlayerListener;

/**
 * Shows an InsightPlayer's video on a TextureView and passes its state and position on.
 */
public class InsightPlayerView extends FrameLayout implements VideoPlayerListener {

    public interface OnVideoStateChangeListener {
        void onStateChange(VideoPlayerListener source, PlayerState state);
    }

    public interface OnVideoPositionListener {
        void onPosition(int position);
    }

    private InsightPlayer player;

    private OnVideoStateChangeListener stateListener;

    private OnVideoPositionListener positionListener;

    private Surface surface;

    public InsightPlayerView(Context context) {
        this(context, null);
    }

    public InsightPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInsightPlayer(InsightPlayer player) {
        this.player = player;
        player.setListener(this);
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnVideoPositionListener(OnVideoPositionListener listener) {
        positionListener = listener;
    }

    @Override
    public void onStateChanged(PlayerState state) {
        if (stateListener != null) {
            stateListener.onStateChange(this, state);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        if (positionListener != null) {
            positionListener.onPosition(position);
        }
    }

    public void setDataSource(String url) {
        if (player != null) {
            player.setDataSource(url);
            if (surface != null) {
                player.setSurface(surface);
            }
        }
    }

    public void prepare() {
        if (player != null) {
            player.prepare();
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }
}
