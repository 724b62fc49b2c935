package ad.feed;

import java.util.List;

/** Writes a shown native ad's click, exposure and close into the test's event list. */
public class RecordingInteractionListener implements AdInteractionListener {
    private final List<String> events;

    public RecordingInteractionListener(List<String> events) {
        this.events = events;
    }

    public void onADClicked() { events.add("clicked"); }
    public void onADExposed() { events.add("exposed"); }
    public void onProgressUpdate(int position) { }
    public void onCancel() { }
    public void onInstalled() { }
    public void onDownloadFinished() { }
    public void onDownloadFailed() { }
    public void onStop() { }
    public void onADClosed() { events.add("closed"); }
    public void onVideoPlayStart() { }
    public void onVideoPlayPause() { }
    public void onVideoPlayError(int code) { }
    public void onVideoPlayComplete() { }
}
