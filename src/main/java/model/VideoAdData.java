package model;

/** What a native ad's video view shows: the video and its cover, the end card's texts, how it starts and sounds. */
public class VideoAdData {
    public boolean autoPlay;
    public boolean muted;
    public boolean showMute;
    public int videoWidth;
    public int videoHeight;
    public String videoUrl;
    public String coverUrl;
    public String iconUrl;
    public String title;
    public String actionText;
}
