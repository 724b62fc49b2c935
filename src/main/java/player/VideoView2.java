package player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import model.AdData;

/**
 * The iQiyi SDK's video surface: its player prepares the ad's video as soon as both are set,
 * and plays it on this view's surface once that is there.
 */
public class VideoView2 extends TextureView implements TextureView.SurfaceTextureListener {
    private VideoPlayer player;

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void setAdData(AdData adData) {
        if (player != null) {
            player.prepare(adData);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
