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
import org.robolectric.shadows.ShadowLooper;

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

        // Not installed: the SDK has nothing to install, so the task fails and the next runs at once.
        ReminderTask other = new SilentInstallTask("Other", "com.example.other");
        ReminderTask game = new DialogReminderTask("Game", "com.example.game");
        // enqueue calls the task's toString, whose first call takes some ms: made here, so that
        // the first enqueue follows start at once.
        other.toString();

        // Queued right after start, before the reminder thread has made its handler.
        ReminderQueue queue = ReminderQueue.getInstance();
        queue.enqueue(other);
        queue.enqueue(game);
        queue.enqueue(new DialogReminderTask("Game", "com.example.game"));
        assertEquals(1, queue.queue.size());

        // The first run is scheduled once the handler exists.
        ShadowLooper reminders = shadowOf(queue.handlerThread.getLooper());
        for (int i = 0; i < 1000 && reminders.getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(10);
        }
        reminders.idleFor(Duration.ofSeconds(20));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Game", dialog.getStringExtra("appName"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, queue.queue.size());
    }
}
