package ad.install;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        tracker.installInfoMap = new java.util.HashMap<>();

        tracker.updateConfig(new JSONObject("{\"installApkList\":[\"com.example.game\",\"com.example.absent\"],"
                + "\"globalConfig\":{\"installInterval\":120}}"));
        assertNotNull(server.await("type=INSTALL_INFO&aifn=com.example.game&aift=" + info.firstInstallTime));

        server.queries.clear();
        tracker.onPackageInstalled("com.example.game");
        assertNull(server.await("INSTALL_INFO"));
        server.stop();
    }
}
