package ad.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** While the app is in the background the reminders wait; back in front, the waiting one runs after its delay. */
@RunWith(RobolectricTestRunner.class)
public class ReminderQueuePauseTest {

    @Test
    public void remindersWaitWhileTheAppIsInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qy_ssp_config", Context.MODE_PRIVATE).edit().putString("rao", "1").commit();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        ReminderQueue queue = ReminderQueue.getInstance();
        while (queue.handler == null) {
            Thread.sleep(10);
        }
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        queue.enqueue(new DialogReminderTask("Game", "com.example.game"));

        screen.pause().stop();
        shadowOf(queue.handlerThread.getLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(app).getNextStartedActivity());

        screen.start().resume();
        shadowOf(queue.handlerThread.getLooper()).idleFor(Duration.ofSeconds(20));
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, queue.queue.size());
    }
}
