package ads.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.CacheUtils;
import com.galtedor.adsdk.comm.ConfigCrypto;
import com.galtedor.adsdk.comm.FileUtils;
import com.galtedor.adsdk.video.MHRewardVideoNewActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.sun.net.httpserver.HttpServer;
import com.telrolia.stubs.Placeholder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import sdk.ThirdPartySdkInit;

/**
 * The reward round through RewardVideoAd2: a network source (Tanx), the SDK's own API ad handed
 * to its screen, and the round's rules. The slot's config is in the SDK's cache; the ad server is
 * a local one.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoRoundTest {
    private Activity activity;
    private HttpServer server;
    private final List<String> events = new ArrayList<>();
    private final RewardVideoAd2.RewardAdListener listener = new RewardVideoAd2.RewardAdListener() {
        public void onADClick() {
            events.add("click");
        }

        public void onADError(int errorCode) {
            events.add("error " + errorCode);
        }

        public void onADShow() {
            events.add("show");
        }

        public void onVideoPlayStart() {
            events.add("play");
        }

        public void onVideoComplete() {
            events.add("complete");
        }

        public void onReward() {
            events.add("reward");
        }

        public void onADClose() {
            events.add("close");
        }

        public void onADCached() {
            events.add("cached");
        }
    };

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ThirdPartySdkInit.init(activity);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        System.setProperty("galtedor.sdk.url", url("/sdk/config"));
        System.setProperty("galtedor.api.url", url("/api/ad"));
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("galtedor.sdk.url");
        System.clearProperty("galtedor.api.url");
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void serve(String path, byte[] body, long delayMillis) {
        server.createContext(path, exchange -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    static JSONObject source(String sdkCode, int renderType, String posId, int ecpm, int seq) throws Exception {
        return new JSONObject().put("sdk_code", sdkCode).put("render_type", renderType).put("app_id", "app-" + seq)
                .put("pos_id", posId).put("ecpm", ecpm).put("bid_type", 0).put("seq", seq);
    }

    /**
     * The slot's config as its server sends it: bidding, a 300 ms deadline, the new reward screen,
     * shake as the interaction.
     */
    static void cache(Context context, String slot, JSONObject... sources) throws Exception {
        JSONObject config = new JSONObject().put("ret", 1).put("ecpm_type", 1).put("timeout", 300)
                .put("reward_video_type", 1).put("interaction_type", 3).put("data", new JSONArray(Arrays.asList(sources)));
        String response = new JSONObject().put("config", ConfigCrypto.encrypt(config.toString())).toString();
        File file = CacheUtils.getConfigFile(context, slot);
        file.getParentFile().mkdirs();
        FileUtils.writeFile(file.getAbsolutePath(), FileUtils.encode(response));
    }

    private RewardVideoAd2 load(String slot) throws Exception {
        RewardVideoAd2 ad = new RewardVideoAd2(activity, slot, 1, listener);
        ad.showAd();
        waitFor(() -> !events.isEmpty());
        return ad;
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void networkSourceLoadsShowsRewardsAndCloses() throws Exception {
        cache(activity, "reward-tanx", source("43", 1, "tanx-reward", 300, 1));
        RewardVideoAd2 ad = load("reward-tanx");
        ad.bindContext(activity);
        ShadowLooper.idleMainLooper();
        Placeholder.close(activity.getWindow().getDecorView().findViewWithTag(Placeholder.TAG));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cached", "show", "complete", "reward", "close"), events);
    }

    /** A Kuaishou source's scene is its slot. */
    @Test
    public void kuaishouSourceLoads() throws Exception {
        cache(activity, "reward-ks", source("14", 1, "1002", 300, 1));
        load("reward-ks");
        assertEquals(Arrays.asList("cached"), events);
    }

    @Test
    public void apiAdPlaysInTheRewardScreen() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        serve("/ad.png", png.toByteArray(), 0);
        JSONObject ad = new JSONObject().put("ad_id", "api-1").put("desc", "an API ad").put("target_type", 0)
                .put("imgs", new JSONArray().put(new JSONObject().put("url", url("/ad.png"))));
        JSONObject reply = new JSONObject().put("ret", 0).put("data", new JSONObject()
                .put("reward-api", new JSONObject().put("list", new JSONArray().put(ad))));
        serve("/api/ad", reply.toString().getBytes(StandardCharsets.UTF_8), 0);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        cache(activity, "reward-api", source("0", 0, "api-pos", 300, 1));
        RewardVideoAd2 rewardAd = load("reward-api");
        rewardAd.bindContext(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MHRewardVideoNewActivity screen = Robolectric.buildActivity(MHRewardVideoNewActivity.class, intent).setup().get();
        waitFor(() -> events.contains("play"));
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        screen.findViewById(R.id.mh_sdk_reward_end_close).performClick();
        assertEquals(Arrays.asList("cached", "show", "play", "complete", "reward", "close"), events);
    }

    /** An API app ad's texts and icon show where the reward screen reads them. */
    @Test
    public void apiAdShowsItsTextsInTheRewardScreen() throws Exception {
        JSONObject ad = new JSONObject().put("ad_id", "api-2").put("title", "Title").put("desc", "Text")
                .put("icon", url("/icon.png")).put("app_name", "App").put("app_version", "1.2").put("advertiser", "Maker")
                .put("btn_text", "Get").put("target_type", 1);
        JSONObject reply = new JSONObject().put("ret", 0).put("data", new JSONObject()
                .put("reward-texts", new JSONObject().put("list", new JSONArray().put(ad))));
        serve("/api/ad", reply.toString().getBytes(StandardCharsets.UTF_8), 0);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        cache(activity, "reward-texts", source("0", 0, "api-pos", 300, 1));
        load("reward-texts").bindContext(activity);
        MHRewardVideoNewActivity screen = Robolectric.buildActivity(MHRewardVideoNewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        List<String> shown = new ArrayList<>();
        for (int id : new int[] {R.id.sdk_reward_bar_1_title, R.id.sdk_reward_bar_2_desc, R.id.sdk_reward_bar_action,
                R.id.mh_app_name_tv, R.id.mh_app_version_tv, R.id.mh_app_publisher_tv}) {
            shown.add(((android.widget.TextView) screen.findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("Title", "Text", "Get", "App", "1.2", "Maker"), shown);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.sdk_reward_bar_icon).getVisibility());
    }

    @Test
    public void bestPriceWins() throws Exception {
        cache(activity, "reward-bid", source("43", 1, "tanx-low", 300, 1), source("43", 1, "tanx-high", 500, 2));
        RewardVideoAd2 ad = load("reward-bid");
        assertEquals(Arrays.asList("cached"), events);
        assertEquals(500, ad.getType());
    }

    /** The API source answers after the deadline: the round takes what has loaded by then. */
    @Test
    public void deadlineTakesWhatHasLoaded() throws Exception {
        serve("/api/ad", "{\"ret\":0}".getBytes(StandardCharsets.UTF_8), 3000);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        cache(activity, "reward-late", source("43", 1, "tanx-reward", 300, 1), source("0", 0, "api-pos", 900, 2));
        RewardVideoAd2 ad = new RewardVideoAd2(activity, "reward-late", 1, listener);
        ad.showAd();
        waitFor(() -> ad.delegate.baseAds.size() == 2 && ad.delegate.baseAds.get(0).getLoadStatus() == 1);
        assertEquals(new ArrayList<String>(), events);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("cached"), events);
        assertEquals(300, ad.getType());
    }

    @Test
    public void noFillIsAnError() throws Exception {
        cache(activity, "reward-empty", source("43", 1, "", 300, 1));
        load("reward-empty");
        assertEquals(Arrays.asList("error 102006"), events);
    }

    @Test
    public void anAdShowsOnce() throws Exception {
        cache(activity, "reward-once", source("43", 1, "tanx-reward", 300, 1));
        RewardVideoAd2 ad = load("reward-once");
        ad.bindContext(activity);
        ShadowLooper.idleMainLooper();
        events.clear();
        ad.bindContext(activity);
        ShadowLooper.idleMainLooper();
        assertFalse(ad.isReady());
        assertEquals(Arrays.asList("error 100160"), events);
    }

    /** The trigger style set once the ad is loaded is its shake setting. */
    @Test
    public void triggerStyleSetsTheShake() throws Exception {
        cache(activity, "reward-shake", source("43", 1, "tanx-reward", 300, 1));
        RewardVideoAd2 ad = load("reward-shake");
        ad.setMinPlayTime(1);
        assertTrue(ad.delegate.currentAd.isShakeInterfaceEffect());
    }
}
