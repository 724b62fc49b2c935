package com.galtedor.adsdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galtedor.adsdk.MhTransparentActivity;
import com.galtedor.adsdk.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ad.request.BaseAdConvData;
import adconfig.Bounds;

/** A click on a self-rendered ad, through each of its targets; a local server takes the trackers. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdDataClickTest {
    private final BlockingQueue<String> tracked = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            tracked.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String tracker(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private BaseAdData ad(int targetType) {
        BaseAdData ad = new BaseAdData(app);
        ad.targetType = targetType;
        ad.webUrl = "https://landing.example/page";
        return ad;
    }

    private Intent click(BaseAdData ad) {
        ad.reportClickSimple(10, 20, Bounds.createUnset(), "", "");
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deepLinkOpensAndTheClickTrackerGetsThePoint() throws Exception {
        BaseAdData ad = ad(0);
        ad.deepLink = "galtedortest://open";
        ad.clickTrackUrls = Collections.singletonList(tracker("/click?x=__DOWN_X__&y=__DOWN_Y__"));
        Intent opened = click(ad);
        assertEquals(Uri.parse("galtedortest://open"), opened.getData());
        assertEquals("/click?x=10&y=20", tracked.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void deepLinkOfAnH5AdGoesThroughTheTransparentScreen() {
        BaseAdData ad = ad(0);
        ad.deepLink = "galtedortest://open";
        ad.h5Flag = 1;
        assertEquals(MhTransparentActivity.class.getName(), click(ad).getComponent().getClassName());
    }

    @Test
    public void quickAppOpensInItsStoreElseTheLandingPage() {
        assertEquals(WebViewActivity.class.getName(), click(quickAppAd()).getComponent().getClassName());

        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.quick")).setPackage("com.example.store");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Open";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(open, store);
        assertEquals("com.example.store", click(quickAppAd()).getPackage());
    }

    private BaseAdData quickAppAd() {
        BaseAdData ad = ad(0);
        ad.quickAppLink = "hap://app/com.example.quick";
        ad.quickAppStorePackage = "com.example.store";
        return ad;
    }

    @Test
    public void marketAdWithoutMarketOrDownloadOpensTheLandingPage() throws Exception {
        BaseAdData ad = ad(1);
        ad.marketUrl = "market://details?id=com.example.game";
        Intent opened = click(ad);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://landing.example/page", opened.getStringExtra("url"));
    }

    @Test
    public void failedDeepLinkFiresTheFailTracker() throws Exception {
        BaseAdData ad = ad(0);
        ad.deepLink = "galtedortest://open";
        BaseAdConvData fail = new BaseAdConvData();
        fail.type = AdEventType.DPLINK_FAIL.getType();
        fail.trackUrls.add(tracker("/dp-fail"));
        ad.downloadTrackers.add(fail);
        click(ad);
        // Five seconds on, the app is still in front: the deep link counts as failed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(tracked.poll(5, TimeUnit.SECONDS).startsWith("/dp-fail"));
    }
}
