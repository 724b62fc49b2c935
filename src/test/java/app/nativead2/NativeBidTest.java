package app.nativead2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.feed.AdInteractionListener;

import com.galtedor.adsdk.nativ.NativeAdData;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sdk.ThirdPartySdkInit;

/**
 * The native round: an own API ad loaded, shown and clicked (its trackers fired); an own API video
 * played; the config's
 * banned words reach the networks' loaders; the round ends at its timeout with what has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBidTest {
    private final List<String> events = new ArrayList<>();
    private final List<NativeAdData> ads = new ArrayList<>();
    private final MockWebServer apiServer = new MockWebServer();
    private Activity activity;

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ThirdPartySdkInit.init(activity);
        apiServer.start();
        System.setProperty("galtedor.api.url", apiServer.url("/api/ad").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("galtedor.api.url");
        apiServer.shutdown();
    }

    /** Starts the slot's round; its answer goes to events, its ads to ads. */
    private void start(String slot) {
        new NativeAd2(activity, slot, 320, 180, 1, new NativeAd2.NativeAdListener2() {
            public void onADError(int code) { events.add("error " + code); }
            public void onADLoaded(List<NativeAdData> list) { events.add("loaded " + list.get(0).getTitle()); ads.addAll(list); }
            public void onNoAD() { events.add("no ad"); }
        }).pause();
    }

    private void load(String slot) throws InterruptedException {
        start(slot);
        for (int i = 0; i < 1000 && (i < 25 || events.isEmpty() && apiServer.getRequestCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Serves one own API ad to the slot, whose one source is the API, and waits for the round's answer. */
    private void loadApiAd(JSONObject ad) throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        apiServer.enqueue(new MockResponse().setBody(new JSONObject().put("ret", 0).put("data", new JSONObject()
                .put("native-slot", new JSONObject().put("list", new JSONArray().put(ad)))).toString()));
        NativeConfigs.cache(activity, "native-slot", new JSONObject(), NativeConfigs.source("0", "api-app", "api-pos"));
        start("native-slot");
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void anOwnApiAdLoadsShowsAndClicks() throws Exception {
        loadApiAd(new JSONObject().put("ad_id", "own-1").put("title", "own ad").put("price", 50)
                .put("show_urls", new JSONArray().put(apiServer.url("/show").toString()))
                .put("click_urls", new JSONArray().put(apiServer.url("/click").toString())));
        ViewGroup root = ads.get(0).getAdRootView(activity);
        TextView title = new TextView(activity);
        root.addView(title);
        ads.get(0).registerViews(root, List.of(title), List.of());
        activity.setContentView(root);
        title.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("loaded own ad"), events);
        apiServer.takeRequest(10, TimeUnit.SECONDS);
        List<String> trackers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = apiServer.takeRequest(10, TimeUnit.SECONDS);
            trackers.add(request == null ? "none" : request.getPath());
        }
        trackers.sort(null);
        assertEquals(List.of("/click", "/show"), trackers);
    }

    /** An own API video plays on Wi-Fi in the SDK's video layout; its start reaches the listener even after a GC. */
    @Test
    public void anOwnApiVideoReportsItsStartAfterAGc() throws Exception {
        String videoUrl = apiServer.url("/ad.mp4").toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        loadApiAd(new JSONObject().put("ad_id", "own-2").put("title", "own video").put("price", 50)
                .put("video", new JSONObject().put("url", videoUrl).put("width", 640).put("height", 360)));
        ads.get(0).setInteractionListener((AdInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdInteractionListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));
        activity.setContentView(ads.get(0).getVideoView(activity));
        for (int i = 0; i < 1000 && !events.contains("onVideoPlayStart"); i++) {
            System.gc();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(List.of("loaded own video", "onVideoPlayStart"), events);
    }

    /** A cached config without sources gives way to the config server's config, whose API ad then loads. */
    @Test
    public void aCachedConfigWithoutSourcesGivesWayToTheServersConfig() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        apiServer.enqueue(new MockResponse().setBody(NativeConfigs.response(new JSONObject(), NativeConfigs.source("0", "api-app", "api-pos"))));
        apiServer.enqueue(new MockResponse().setBody(new JSONObject().put("ret", 0).put("data", new JSONObject()
                .put("native-slot", new JSONObject().put("list", new JSONArray().put(new JSONObject()
                        .put("ad_id", "own-3").put("title", "own ad").put("price", 50))))).toString()));
        NativeConfigs.cache(activity, "native-slot", new JSONObject());
        System.setProperty("galtedor.sdk.url", apiServer.url("/sdk/config").toString());
        try {
            start("native-slot");
            for (int i = 0; i < 1000 && events.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            System.clearProperty("galtedor.sdk.url");
        }

        assertEquals(List.of("loaded own ad"), events);
    }

    @Test
    public void anAdWithABannedWordIsDropped() throws Exception {
        NativeConfigs.cache(activity, "native-slot", new JSONObject().put("ban_keyword", "gdt-pos"),
                NativeConfigs.source("1", "gdt-app", "gdt-pos"));
        load("native-slot");

        assertEquals(List.of("error 102006"), events);
    }

    @Test
    public void theRoundEndsAtItsTimeoutWithWhatLoaded() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        apiServer.enqueue(new MockResponse().setBody("{\"ret\":1}").setHeadersDelay(3, TimeUnit.SECONDS));
        NativeConfigs.cache(activity, "native-slot", new JSONObject().put("timeout", 500),
                NativeConfigs.source("1", "gdt-app", "gdt-pos"), NativeConfigs.source("0", "api-app", "api-pos"));
        load("native-slot");
        List<String> beforeTimeout = new ArrayList<>(events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(List.of(), beforeTimeout);
        assertEquals(1, apiServer.getRequestCount());
        assertEquals(List.of("loaded gdt-pos"), events);
    }
}
