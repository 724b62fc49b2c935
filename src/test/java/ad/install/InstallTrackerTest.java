package ad.install;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/** Listed packages installed within the configured interval are reported once. */
@RunWith(RobolectricTestRunner.class)
public class InstallTrackerTest {

    @Test
    public void aListedPackageIsReportedOncePerInstall() throws Exception {
        QyEventServer server = new QyEventServer();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.firstInstallTime = System.currentTimeMillis() - 90_000;
        shadowOf(app.getPackageManager()).installPackage(info);
        InstallTracker tracker = InstallTracker.getInstance();
        server.configAnswer = "{\"installApkList\":[\"com.example.game\",\"com.example.absent\"],"
                + "\"globalConfig\":{\"installInterval\":120}}";

        // The server's answer comes back on the main looper.
        tracker.requestGlobalConfig(new HashMap<>());
        for (int i = 0; i < 1000 && !server.queries.toString().contains("INSTALL_INFO"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(server.await("type=INSTALL_INFO&aifn=com.example.game&aift=" + info.firstInstallTime));

        server.queries.clear();
        tracker.onPackageInstalled("com.example.game");
        assertNull(server.await("INSTALL_INFO"));
        server.stop();
    }
}
