package ad.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.mcto.sspsdk.download.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.download2.DownloadTask;

/** The SDK's download events become progress notifications (the SDK hosts the listener and notifier). */
@RunWith(RobolectricTestRunner.class)
public class InstallEventsTest {
    private Application app;

    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        QySdk.init(app, QySdkConfig.newAdConfig().appId("qy-app").build());
    }

    private Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void downloadEventsShowOneProgressNotificationPerTask() {
        DownloadTask task = new DownloadTask.Builder().setApkName("com.example.game")
                .setDownloadUrl("http://127.0.0.1:1/game.apk").build();
        DownloadManager.getInstance().addTask(task);
        ShadowLooper.idleMainLooper();

        Notification notification = onlyNotification();
        assertEquals("《com.example.game》下载错误", shadowOf(notification).getContentTitle().toString());
        assertEquals("点击重试", shadowOf(notification).getContentText().toString());

        InstallEventListener listener = new InstallEventListener(DownloadManager.getInstance());
        listener.onDownloading(task.getDownloadKey(), "Game", "com.example.game", 10, 37.5f, 100);
        assertEquals("下载进度: 37.50%", shadowOf(onlyNotification()).getContentText().toString());
        listener.onInstallComplete(task.getDownloadKey(), "Game", "com.example.game", "/sdcard/game.apk");
        assertEquals("《Game》下载完成", shadowOf(onlyNotification()).getContentTitle().toString());
        assertTrue(onlyNotification().contentIntent != null);
    }
}
