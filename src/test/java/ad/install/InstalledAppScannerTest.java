package ad.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.mcto.sspsdk.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.download2.DownloadTask;

/** The SDK's install check scans its downloads for installed apps, reports them and queues a reminder. */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppScannerTest {
    private QyEventServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new QyEventServer();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qy_ssp_config", Context.MODE_PRIVATE).edit().putString("rao", "1").commit();
        installed("com.example.game", 1234L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void installed(String packageName, long firstInstallTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = firstInstallTime;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private DownloadTask task(String apkName, int dbEventType) {
        return new DownloadTask.Builder().setApkName(apkName).setAppName("Game").setExtra("game://open")
                .setDbEventType(dbEventType).setDownloadUrl("http://127.0.0.1:1/game.apk").build();
    }

    @Test
    public void installedDownloadsAreReportedAndRemindedAndTheSwitchGatesEventTypeZero() throws Exception {
        QySdk.init(app, QySdkConfig.newAdConfig().appId("qy-app").build());
        ShadowLooper.idleMainLooper();
        assertNotNull("the SDK's first check asks for the global config", server.await("type=GLOBAL_CONFIG"));

        DownloadManager manager = DownloadManager.getInstance();
        manager.addTask(task("com.example.game", 1));
        manager.addTask(task("com.example.other", 0));
        installed("com.example.other", 99L);
        new InstalledAppScanner(manager).run();

        String event = server.await("event=AD_EVENT_INSTALLED");
        assertTrue(event, event.contains("key=com.example.game") && event.contains("KEY_AD_INSTALL_TIME=1234"));
        ReminderTask reminder = ReminderQueue.getInstance().currentTask;
        assertTrue(reminder instanceof DialogReminderTask);
        assertEquals("game://open", reminder.getDeeplink());
        // Event type 0 waits for the "lcsw" switch.
        assertNull(server.await("KEY_AD_INSTALL_TIME=99"));

        app.getSharedPreferences("qy_ssp_config", Context.MODE_PRIVATE).edit().putString("lcsw", "1").commit();
        new InstalledAppScanner(manager).run();
        assertNotNull(server.await("KEY_AD_INSTALL_TIME=99"));
    }
}
