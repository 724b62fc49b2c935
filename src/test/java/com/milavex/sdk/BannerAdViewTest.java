package com.milavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.milavex.sdk.base.models.MilavexAdUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        MilaVexSdk.getInstance().init(app, new MilaVexSdkConfig("app-1", server.url("").toString()));
        AdConfig2.getInstance().configure(false, false, true, 0, server.url("/ticks").toString(), 3, 50);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void videoPlaybackReportsItsStartAndEachQuartileOnce() throws Exception {
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        MilavexAdUnit unit = new Gson().fromJson("{\"load_id\":\"load-1\",\"codeId\":\"slot-1\",\"adId\":\"creative-1\","
                + "\"creative_type\":2,\"video_url\":\"http://127.0.0.1/creative.mp4\"}", MilavexAdUnit.class);
        VideoPlayerView player = (VideoPlayerView) new BannerAdView(app, unit, false, null).createAdView(320, 50);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(player);
        VideoView video = (VideoView) player.getChildAt(0);
        ShadowVideoView shadowVideo = shadowOf(video);
        shadowVideo.setDuration(30000);
        shadowVideo.getOnPreparedListener().onPrepared(null);
        video.seekTo(8000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        HashSet<String> events = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            JSONObject body = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
            assertEquals("creative-1", body.getString("crid"));
            events.add(body.getString("event"));
        }
        assertEquals(new HashSet<>(Arrays.asList("video_play_start", "play_one_quarters")), events);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void imageUnitShowsTheImageFromItsUrl() throws Exception {
        Buffer png = new Buffer().readFrom(BannerAdViewTest.class.getResourceAsStream("/com/milavex/sdk/creative.png"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(png));
        MilavexAdUnit unit = new Gson().fromJson("{\"creative_type\":1,\"image_url\":\""
                + server.url("/creative.png") + "\"}", MilavexAdUnit.class);
        ImageView image = (ImageView) new BannerAdView(app, unit, false, null).createAdView(320, 50);

        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("/creative.png", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void closeAndActionClicksReachTheirListeners() {
        BannerAdView banner = new BannerAdView(app, null, true, null);
        final List<String> clicks = new ArrayList<>();
        banner.setCloseListener(new BannerAdView.CloseListener() {
            @Override
            public void onCloseClick() {
                clicks.add("close");
            }
        });
        banner.setButtonListener(new BannerAdView.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                clicks.add("button");
            }
        });
        banner.addCloseButton();
        Button button = banner.createButton();
        banner.bindButtonListener(banner, button);
        banner.getChildAt(0).performClick();
        button.performClick();
        assertEquals(Arrays.asList("close", "button"), clicks);
    }
}
