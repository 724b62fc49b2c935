package app.video;

/** The control's centre play button, tapped when the video can't simply resume. */
public interface PlayButtonListener {
    void onPlayClick();
}
