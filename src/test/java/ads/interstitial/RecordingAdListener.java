package ads.interstitial;

import java.util.List;

/** Writes the interstitial round's callbacks into the test's event list. */
public class RecordingAdListener implements InterstitialAd2.AdListener2 {
    private final List<String> events;

    public RecordingAdListener(List<String> events) {
        this.events = events;
    }

    public void onADReceive() { events.add("receive"); }
    public void onADExposed() { events.add("exposed"); }
    public void onADClicked() { events.add("click"); }
    public void onNoAD() { events.add("no ad"); }
    public void onADError(int code) { events.add("error " + code); }
    public void onAdClosed() { events.add("close"); }
}
