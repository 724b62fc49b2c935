package com.galtedor.adsdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.base.AdEventType;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.comm.ApkDownloadHelper;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ad.request.BaseAdConvData;

/** An ad's APK download: a local server plays the download host. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final byte[] APK = new byte[64 * 1024];
    private final BlockingQueue<String> tracked = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            tracked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.createContext("/game.apk", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void apkDownloadPostsItsNotificationsAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // The manager keeps the first context it is given; each test has its own application.
        DownloadManager.getInstance().context = app;
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        BaseAdData ad = new BaseAdData(app);
        ad.targetType = 1;
        ad.downloadUrl = url;
        ad.packageName = "com.example.game";
        // As AdParser fills an API ad: the icon in advertiserName, the app's name in trackingUrl.
        ad.advertiserName = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        ad.trackingUrl = "Game";
        ad.downloadTrackers.add(tracker(AdEventType.DOWNLOAD_START, "/track/start"));
        ad.downloadTrackers.add(tracker(AdEventType.DOWNLOAD_FINISH, "/track/finish"));

        ad.downloadNow();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent installer = null;
        for (int i = 0; i < 500 && installer == null; i++) {
            ShadowLooper.idleMainLooper();
            installer = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the installer opens when the download ends", installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = ApkDownloadHelper.getApkFile(app, "com.example.game.apk");
        assertEquals(APK.length, apk.length());
        ShadowLooper.idleMainLooper();
        // The progress notification gave way to the "finished" one, which opens the install dialog.
        assertEquals(1, shadowOf(manager).size());
        // The toast and the install dialog name the app and show its icon.
        assertEquals(app.getString(R.string.mh_start_download_title, "Game"), ShadowToast.getTextOfLatestToast());
        Intent dialog = shadowOf(shadowOf(manager).getNotification(NotifyHelper.getNotifyId(url)).contentIntent).getSavedIntent();
        assertEquals(app.getString(R.string.mh_download_complete_content, "Game"), dialog.getStringExtra("title"));
        assertEquals(ad.advertiserName, dialog.getStringExtra("icon"));
        assertTrue(DownloadTaskStore.getInstance().getTask(url) == null);
        // The ad's download trackers fired for the start and the finish.
        Set<String> fired = new HashSet<>();
        fired.add(tracked.poll(5, TimeUnit.SECONDS));
        fired.add(tracked.poll(5, TimeUnit.SECONDS));
        assertEquals(new HashSet<>(Arrays.asList("/track/start", "/track/finish")), fired);
    }

    private BaseAdConvData tracker(AdEventType type, String path) {
        BaseAdConvData data = new BaseAdConvData();
        data.type = type.getType();
        data.trackUrls.add("http://127.0.0.1:" + server.getAddress().getPort() + path);
        return data;
    }
}
