package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.galtedor.adsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The ad video player with its controls, as the interstitial dialog builds it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    private static final String URL = "http://127.0.0.1/ad.mp4";
    private final List<String> events = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(30000, 0));
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    /** A player with controls in the activity, its texture ready: it prepares and starts. */
    private VideoPlayerView showPlayer(VideoControlView controls) {
        VideoInfo info = VideoInfo.builder().setUrl(URL).setName("ad").setWifiAutoPlay(true).build();
        controls.bindInfo(info, 1280, 720);
        VideoPlayerView player = new VideoPlayerView(activity);
        player.setupViews(1280, 720);
        player.setVideoContent(controls);
        player.setOnMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(player);
        activity.setContentView(root);
        controller.windowFocusChanged(true);
        player.onSurfaceTextureAvailable(new SurfaceTexture(false), 1280, 720);
        ShadowLooper.idleMainLooper();
        return player;
    }

    @Test
    public void controlsPauseResumeMuteAndReplay() throws InterruptedException {
        VideoControlView controls = new VideoControlView(activity);
        VideoPlayerView player = showPlayer(controls);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        assertEquals("prepared", events.get(0));
        assertTrue(events.contains("start"));
        player.onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertTrue(mediaPlayer.isPlaying());

        controls.findViewById(R.id.control_start_btn).performClick();
        assertEquals(4, player.getCurrStatus());
        assertFalse(mediaPlayer.isPlaying());
        controls.findViewById(R.id.control_start_btn).performClick();
        assertEquals(3, player.getCurrStatus());
        assertTrue(mediaPlayer.isPlaying());

        controls.findViewById(R.id.mh_sdk_reward_mute).performClick();
        assertTrue(controls.isMute());
        assertEquals(0f, ((ShadowMediaPlayer) Shadow.extract(mediaPlayer)).getLeftVolume(), 0f);
        assertFalse(controls.findViewById(R.id.mh_sdk_reward_mute).isSelected());
        controls.findViewById(R.id.mh_sdk_reward_mute).performClick();
        assertFalse(controls.isMute());
        assertEquals(1f, ((ShadowMediaPlayer) Shadow.extract(mediaPlayer)).getLeftVolume(), 0f);

        player.onCompletion(mediaPlayer);
        assertEquals(7, player.getCurrStatus());
        assertEquals("complete", events.get(events.size() - 1));

        // The centre button of a finished video resets the player and plays it again.
        events.clear();
        controls.findViewById(R.id.control_center_play).performClick();
        for (int i = 0; i < 100 && !events.contains("start"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("prepared", events.get(0));
        assertTrue(mediaPlayer.isPlaying());
    }

    @Test
    public void oneViewPlaysAtATimeAndTheManagerReleasesIt() {
        VideoPlayerView first = showPlayer(new VideoControlView(activity));
        VideoPlayerView second = showPlayer(new VideoControlView(activity));
        assertNull("starting a second player released the first", first.mediaPlayer);
        assertSame(second, PlayerManager.getInstance().getPlayer());

        PlayerManager.getInstance().release();
        assertNull(second.mediaPlayer);
        assertEquals(0, second.getCurrStatus());
        assertNull(PlayerManager.getInstance().getPlayer());
    }
}
