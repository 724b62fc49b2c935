package com.miui.zeus.comp.videoplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The default player plays a source through its states (also the README example: it prints them).
 */
@RunWith(RobolectricTestRunner.class)
public class ZeusPlayerFactoryTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A player of a 1 s source, opened and prepared, that records its events. */
    private static ZeusPlayer openPlayer(List<String> events) throws InterruptedException {
        String url = "http://127.0.0.1/zeus.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ZeusPlayer player = ZeusPlayerFactory.newPlayer(RuntimeEnvironment.getApplication());
        ((BasePlayer) player).addListener(new ZeusPlayer.Listener() {
            private void add(String event) {
                events.add(event);
                System.out.println("  zeus player: " + event);
            }

            @Override public void onStateChanged(PlayState state) { add(state.name()); }
            @Override public void onPrepared() { add("prepared"); }
            @Override public void onFirstFrameRendered() { add("first frame"); }
            @Override public void onFinished() { add("finished"); }
            @Override public void onError(PlayException exception, int what, int extra) { add("error " + exception.getType()); }
            @Override public void onVideoSizeChanged(int width, int height) { add("size"); }
            @Override public void onLoadingChanged(boolean loading) { add("loading " + loading); }
        });
        player.open(url);
        await(() -> events.contains("prepared"));
        return player;
    }

    @Test
    public void defaultPlayerPlaysPausesAndEnds() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        ZeusPlayer player = openPlayer(events);
        player.start();
        player.pause();
        player.resume();
        for (int i = 0; i < 300 && !events.contains("finished"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        player.release();
        assertEquals(Arrays.asList("PAUSED", "prepared", "PLAYING", "PAUSED", "PLAYING", "ENDED", "finished", "IDLE"), events);
    }

    /** A seek before the play starts moves the position the play starts from. */
    @Test
    public void aSeekBeforeStartMovesThePosition() throws Exception {
        ZeusPlayer player = openPlayer(new CopyOnWriteArrayList<>());
        player.seekTo(500);
        await(() -> player.getCurrentPosition() == 500);
        assertEquals(500, player.getCurrentPosition());
    }

    /** A stopped player needs a new open: a start does not claim to play. */
    @Test
    public void aStoppedPlayerStaysIdleOnStart() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        ZeusPlayer player = openPlayer(events);
        player.start();
        player.stop();
        player.start();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("PAUSED", "prepared", "PLAYING", "IDLE"), events);
    }
}
