package ad.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.mcto.sspsdk.ssp.activity.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The reminder queue runs its tasks on its own thread: 20 s after the first, 60 s between the others. */
@RunWith(RobolectricTestRunner.class)
public class ReminderQueueTest {

    @Test
    public void aReminderForAnInstalledAppOpensTheDialogAndFailedOrRepeatedTasksAreSkipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qy_ssp_config", Context.MODE_PRIVATE).edit().putString("rao", "1").commit();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        ReminderQueue queue = ReminderQueue.getInstance();
        while (queue.handler == null) {
            Thread.sleep(10);
        }

        // Not installed: the SDK has nothing to install, so the task fails and the next runs at once.
        queue.enqueue(new SilentInstallTask("Other", "com.example.other"));
        queue.enqueue(new DialogReminderTask("Game", "com.example.game"));
        queue.enqueue(new DialogReminderTask("Game", "com.example.game"));
        assertEquals(1, queue.queue.size());

        shadowOf(queue.handlerThread.getLooper()).idleFor(Duration.ofSeconds(20));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Game", dialog.getStringExtra("appName"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, queue.queue.size());
    }
}
