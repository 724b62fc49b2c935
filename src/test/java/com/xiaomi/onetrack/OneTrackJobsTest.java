package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.onetrack.cache.ConfigManager;
import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.cache.ConfigManager3;
import com.xiaomi.onetrack.context.AppInfo;
import com.xiaomi.onetrack.context.EventDispatcher;
import com.xiaomi.onetrack.context.EventManager;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.scheduler.UploadWorker;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sdk.ThirdPartySdkInit;

/** The SDK's jobs, each as far as the code takes it while its hidden strings are "" (README). */
@RunWith(RobolectricTestRunner.class)
public class OneTrackJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    /** Starts the SDK as the program does, once per test (the start runs once per process). */
    @Before
    public void setUp() throws Exception {
        server.start();
        Field instance = EventManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ThirdPartySdkInit.init(app);
        drainWorker();
    }

    @After
    public void tearDown() throws Exception {
        OneTrack.setRestrictGetNetworkInfo(false);
        server.shutdown();
    }

    static void drainWorker() throws Exception {
        TaskExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    /** Runs a blocking call off the main thread, letting the main looper deliver service connections. */
    static <T> T offMainThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        long end = System.currentTimeMillis() + 20000;
        while (!task.isDone() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void initKeepsTheAppContextForTheSdk() {
        assertSame(app, AppInfo.getContext());
        assertEquals(app.getPackageName(), AppInfo.getPackageName());
    }

    @Test
    public void eventQueuedStopsAtTheDatabaseWhoseNameIsHidden() throws Exception {
        String url = server.url("/track").toString();
        EventDispatcher.enqueueEventAsync("click", "app-1", "key-1", "{\"\":{\"\":[\"" + url + "\"]}}");
        drainWorker();
        drainWorker();

        assertEquals(0L, EventDatabase.getInstance().count());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void uploadFindsNothingStoredAndAStoredUrlWouldPassWithoutARequest() throws Exception {
        OneTrack.setRestrictGetNetworkInfo(true);
        offMainThread(() -> {
            UploadWorker.uploadPending();
            return null;
        });

        String url = server.url("/track").toString();
        assertTrue(offMainThread(() -> HttpUtils.isUrlReachable(url)));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void perEventConfigRefreshIsScheduledAndItsCacheStopsAtTheDatabase() throws Exception {
        ConfigManager.getInstance().dispatchResponse(new JSONObject("{\"\":[{\"\":\"5\"}]}"));
        drainWorker();

        assertEquals(Boolean.TRUE, ConfigManager.getEnabledApps().get("5"));
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        assertNull(ConfigManager3.getInstance().getEntry("5"));
        ConfigManager3.getInstance().deleteEntry("5");
    }

    @Test
    public void globalConfigIsReadFromItsStoreAndItsRefreshSurvivesAnEmptyOaid() throws Exception {
        ConfigPrefs.setConfigJson("{\"\":[{\"\":7}]}");
        assertEquals(Integer.valueOf(7), ConfigManager2.getIntervals().get(7));

        // The OAID is empty on this device: it must go out as it is, not through the (hidden) digest.
        offMainThread(() -> {
            ConfigManager2.forceUpload();
            return null;
        });
    }

    @Test
    public void oaidIsReadThroughTheVendorServiceBinder() throws Exception {
        IOaidProvider.Stub provider = new IOaidProvider.Stub() {
            @Override public boolean isSupported() { return true; }
            @Override public String getOaid() { return "oaid-1"; }
            @Override public String getVaid() { return ""; }
            @Override public String getSubOaid(String packageName) { return ""; }
            @Override public String getSubVaid(String packageName) { return ""; }
            @Override public IBinder asBinder() { return this; }
        };
        Intent service = new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(), provider);

        assertEquals("oaid-1", offMainThread(() -> new OaidManager().getOaid(app)));
        assertEquals(provider, IOaidProvider.Stub.asInterface(provider).asBinder());
    }
}
