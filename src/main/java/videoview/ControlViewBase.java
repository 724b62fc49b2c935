package videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.video.MediaPlayerListener;
import app.video.PlayButtonListener;
import app.video.VideoInfo;
import app.video.VideoPlayerView;

/**
 * The controls laid over a VideoPlayerView: the player drives them through its play states, and
 * they drive the player back. A subclass inflates its views in {@link #inflateViews}, called from
 * the constructor.
 */
public abstract class ControlViewBase extends FrameLayout {

    public ControlViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public abstract void inflateViews(Context context);

    /** The mute flag that {@link #setMute} last stored (true when sound is off). */
    public abstract boolean isSoundEnabled();

    public abstract void reset();

    public abstract void seekToEnd();

    public abstract VideoInfo getInfo();

    public abstract VideoPlayerView getVideoPlayer();

    public abstract void onPlayStateChanged(int state);

    public abstract void setReadPlay(int visibility);

    public abstract void setAutoPauseVisible(boolean autoPauseVisible);

    public abstract void setSoundVisible(int visibility);

    public abstract void setMuteTimeVisible(int visibility);

    public abstract void setPlayButtonListener(PlayButtonListener playButtonListener);

    public abstract void setVideoPlayer(VideoPlayerView videoPlayer);

    public abstract void setMediaPlayListener(MediaPlayerListener mediaListener);

    public abstract void setMute(boolean mute);

    public boolean isMute() {
        return isSoundEnabled();
    }

    /** Plays a finished video again from the start. */
    public void replay() {
        if (getVideoPlayer() != null) {
            getVideoPlayer().restart();
        }
    }
}
