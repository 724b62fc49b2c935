package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.onetrack.context.EventDispatcher;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.util.RemoteConfig;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.Future;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sdk.ThirdPartySdkInit;

/**
 * The README example: an app's part with the SDK's public calls. It points the SDK at its servers,
 * starts it, and tracks a plain event and an ad event with a tracking URL.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTrackExampleTest {

    @Test
    public void appStartsTheSdkAndTracksTwoEvents() throws Exception {
        MockWebServer server = new MockWebServer();
        Application app = RuntimeEnvironment.getApplication();
        OneTrack.setRestrictGetNetworkInfo(true);
        RemoteConfig.getInstance().applyConfig(new JSONObject()
                .put(RemoteConfig.KEY_SERVER_URL, server.url("/config").toString())
                .put(RemoteConfig.KEY_CONFIG_URL, server.url("/event-config").toString()));
        ThirdPartySdkInit.init(app);

        EventDispatcher.enqueueEvent("app_start", "app-1", "key-1", "{\"screen\":\"splash\"}");
        EventDispatcher.enqueueEventAsync("ad_show", "app-1", "key-1",
                "{\"\":{\"\":[\"" + server.url("/track") + "\"]}}");
        Future<?> done = TaskExecutor.submit(() -> { });
        while (!done.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }

        long stored = EventDatabase.getInstance().count();
        System.out.println("events stored: " + stored + " (the database name is a hidden string)");
        System.out.println("requests the servers got: " + server.getRequestCount()
                + " (the HTTP method names are hidden strings)");
        assertEquals(0, server.getRequestCount());
        OneTrack.setRestrictGetNetworkInfo(false);
        server.shutdown();
    }
}
