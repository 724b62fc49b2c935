package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.galtedor.adsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import model.VideoAdData;

/** A feed ad's video: plays on its own when the ad says so, toggles the sound, ends on the end card. */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoLayoutTest {
    private static final String URL = "http://127.0.0.1/feed.mp4";
    /** The layout holds its listener weakly; this field keeps it from being collected mid-test. */
    private NativeVideoLayout.PlayStateListener listener;

    @Test
    public void autoPlaysTogglesSoundAndEndsOnTheEndCard() throws InterruptedException {
        VideoAdData data = new VideoAdData();
        data.muted = true;
        data.showMute = true;
        data.title = "Typhoon gear";
        data.actionText = "Open";
        final List<String> events = new ArrayList<>();
        NativeVideoLayout layout = autoPlay(data, events);
        assertEquals("[start, ready]", events.toString());
        MediaPlayer player = layout.mediaPlayer;
        assertTrue(player.isPlaying());

        layout.muteButton.performClick();
        assertEquals("muted=false", events.get(2));

        layout.completionListener.onCompletion(player);
        assertEquals(View.VISIBLE, layout.endCardLayout.getVisibility());
        assertEquals("Typhoon gear", ((TextView) layout.findViewById(R.id.sdk_video_endcard_title_tv)).getText().toString());
        assertEquals("[start, ready, muted=false, complete, end]", events.toString());
    }

    /** A playback error after the start reaches the listener as a play error. */
    @Test
    public void playbackErrorReachesTheListener() throws InterruptedException {
        final List<String> events = new ArrayList<>();
        NativeVideoLayout layout = autoPlay(new VideoAdData(), events);
        shadowOf(layout.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("[start, ready, error 1]", events.toString());
    }

    /** Shows the ad's video, set to play on its own, in a layout whose listener records its events; waits for the start. */
    private NativeVideoLayout autoPlay(VideoAdData data, final List<String> events) throws InterruptedException {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        data.videoUrl = URL;
        data.autoPlay = true;
        listener = new NativeVideoLayout.PlayStateListener() {
            public void onMuteChanged(boolean muted) {
                events.add("muted=" + muted);
            }

            public void onPlayError(int errorCode) {
                events.add("error " + errorCode);
            }

            public void onPlayReady() {
                events.add("ready");
            }

            public void onVideoComplete() {
                events.add("complete");
            }

            public void onVideoEnd() {
                events.add("end");
            }

            public void onVideoStart() {
                events.add("start");
            }
        };
        NativeVideoLayout layout = new NativeVideoLayout(activity, data, listener);
        activity.setContentView(layout);
        for (int i = 0; i < 1000 && !events.contains("start"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return layout;
    }
}
