package com.galtedor.adsdk.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ad.splash.SplashAdCallback;
import ad.splash.SplashAdapter;
import ad.splash.SplashAdapterFactory;
import model.AdConfig;
import model.AdResult;
import model.ReportParams;
import sdk.ThirdPartySdkInit;

/** The rules of a splash round: the best price wins it, an ad under the floor price is refused; the slot's config from the config server. */
@RunWith(RobolectricTestRunner.class)
public class SplashBidTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final SplashAd.a_2 listener = new SplashAd.a_2() {
        public void onADLoaded(long expireTimestamp) { events.add("loaded"); }
        public void onADPresent() { }
        public void onADError(int code) { events.add("error " + code); }
        public void onADDismissed() { }
        public void onNoAD() { events.add("no ad"); }
        public void onADTick(long millisUntilFinished) { }
        public void onADClicked() { }
    };

    @Before
    public void startSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ThirdPartySdkInit.init(activity);
    }

    /** Caches the slot's config with these sources and runs its round. */
    private SplashAd loadCached(String slot, JSONObject... sources) throws Exception {
        SplashConfigs.cache(activity, slot, sources);
        SplashAd splashAd = new SplashAd(activity, slot, listener);
        splashAd.h();
        ShadowLooper.idleMainLooper();
        return splashAd;
    }

    @Test
    public void bestPriceWinsTheRound() throws Exception {
        SplashAd splashAd = loadCached("splash-bid", SplashConfigs.source("43", "tanx-app", "tanx-pid", 300),
                SplashConfigs.source("1", "gdt-app", "gdt-pos", 500));
        FrameLayout container = new FrameLayout(activity);
        splashAd.m(container);

        assertEquals(List.of("loaded"), events);
        assertEquals(500, splashAd.f());
        FrameLayout creative = (FrameLayout) container.getChildAt(0);
        assertEquals("gdt-pos", ((TextView) creative.getChildAt(0)).getText().toString());
    }

    /** A slot whose config is only on its config server loads from there. */
    @Test
    public void configComesFromTheConfigServer() throws Exception {
        byte[] body = SplashConfigs.response(SplashConfigs.source("1", "gdt-app", "gdt-pos", 500)).getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk/config", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("galtedor.sdk.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/config");
        try {
            SplashAd splashAd = new SplashAd(activity, "splash-server", listener);
            splashAd.h();
            for (int i = 0; i < 1000 && events.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(List.of("loaded"), events);
            assertEquals(500, splashAd.f());
        } finally {
            server.stop(0);
            System.clearProperty("galtedor.sdk.url");
        }
    }

    /** A Kuaishou ad without its own eCPM bids its source's configured price. */
    @Test
    public void kuaishouAdBidsItsConfiguredPrice() throws Exception {
        SplashAd splashAd = loadCached("splash-ks", SplashConfigs.source("8", "bd-app", "bd-pos", 420),
                SplashConfigs.source("14", "ks-app", "1001", 610));

        assertEquals(List.of("loaded"), events);
        assertEquals(610, splashAd.f());
    }

    /** A Kuaishou splash shown from its loaded callback shows at its configured price. */
    @Test
    public void kuaishouSplashShowsFromItsLoadedCallback() {
        AdConfig config = new AdConfig();
        config.setContext(activity);
        config.setAppId("ks-app");
        config.setPosId("1001");
        config.setBasePrice(610);
        FrameLayout container = new FrameLayout(activity);
        SplashAdapter adapter = SplashAdapterFactory.newKsAdapter();
        adapter.load(config, new RecordingCallback() {
            @Override
            public void onADLoaded(long expires) {
                adapter.show(container, null);
                events.add("loaded " + adapter.getPrice3());
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("loaded 610"), events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void adUnderTheFloorPriceIsRefused() {
        AdConfig config = new AdConfig();
        config.setContext(activity);
        config.setPosId("gdt-pos");
        config.setBasePrice(500);
        config.setFloorPrice(600);
        SplashAdapterFactory.newGdtAdapter().load(config, new RecordingCallback());
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("error 100176"), events);
    }

    /** An adapter's callback that records its errors and loads in events. */
    private class RecordingCallback implements SplashAdCallback {
        public void onADDismissed() { }
        public void onADTick(long millis) { }
        public void onADError(int errorCode) { events.add("error " + errorCode); }
        public void onADLoaded(long expires) { events.add("loaded"); }
        public void onClose() { }
        public void onAdDestroy() { }
        public void onAdResult(AdResult adResult) { }
        public void onBidResult(ReportParams reportParams, AdResult adResult) { }
    }
}
