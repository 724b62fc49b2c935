/*
 * A background task that goes through every stored download task and asks the PackageManager
 * whether its package is installed. Each installed package gets an AD_EVENT_INSTALLED report, is
 * marked installed, is notified and reported as progress type 7, has a dialog reminder queued, and
 * has its install time collected into a map. A package that is not installed may be retried once.
 * The collected map goes to InstallTracker: through a global config request when this run claimed
 * the check flag, and otherwise straight into syncInstallRecords.
 */
package ad.install;

import android.content.pm.PackageInfo;

import app.download2.DownloadTask;
import app.scan.AppInfo;
import app.webview.StringUtils;

import com.mcto.sspsdk.constant.AdEventKey;
import com.mcto.sspsdk.constant.AdEventType;
import com.mcto.sspsdk.download.DownloadManager;

import report.AdEventReporter;

import core.SdkContext;

import java.util.HashMap;
import java.util.List;

public class InstalledAppScanner implements Runnable {

    public final DownloadManager reporter;

    public InstalledAppScanner(DownloadManager reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // compareAndSet lets only one run claim a set flag. The claim happens before isReady is
        // checked, so the flag is cleared even when the SDK is not ready.
        boolean install = DownloadManager.getCheckFlag(reporter).compareAndSet(true, false) && SdkContext.isReady();
        List<DownloadTask> list = DownloadManager.getTaskDao(reporter).getAll();
        HashMap<String, AppInfo> packages = new HashMap<>();
        for (DownloadTask task : list) {
            // The APK name field serves as the package name for the lookup and for the records.
            final String pkgName = task.getApkName();
            final int downloadType = task.getRealDt();
            InstallProgress installProgress = new InstallProgress(7, 100);
            PackageInfo pkg = StringUtils.getPackageInfo(pkgName, 0);
            if (pkg != null) {
                final String downloadKey = task.getDownloadKey();
                int dbEventType = task.getDbEventType();
                // Event types 0 and 5 are skipped while the lcsw switch is off; every other type
                // is handled.
                boolean reportEmpty = (dbEventType == 0 || dbEventType == 5) && !InstallSwitch.isEnabled();
                if (!reportEmpty) {
                    DownloadManager.getTaskDao(reporter).markInstalled(downloadKey);
                    HashMap<AdEventKey, Object> eventParams = new HashMap<>();
                    eventParams.put(AdEventKey.KEY_DOWNLOAD_TYPE, downloadType);
                    eventParams.put(AdEventKey.KEY_INSTALL_EVENT_TYPE, dbEventType);
                    eventParams.put(AdEventKey.KEY_AD_INSTALL_TIME, pkg.firstInstallTime);
                    AdEventReporter.getInstance().report(downloadKey, task.getExtraJson(), AdEventType.AD_EVENT_INSTALLED, eventParams);
                    // The install time is stored as a string, and syncInstallRecords parses it
                    // back to a long.
                    packages.put(pkgName, new AppInfo(pkgName, pkg.firstInstallTime + ""));
                    DownloadManager.notifyInstalled(reporter, downloadKey);
                    // Progress is reported under the app name, not the package name.
                    DownloadManager.reportProgress(reporter, downloadKey, task.getAppName(), installProgress);
                    ReminderTask reminderTask = new DialogReminderTask(task.getAppName(), pkgName);
                    reminderTask.setDeeplink(task.getExtra());
                    ReminderQueue.getInstance().enqueue(reminderTask);

                }
            } else if (install && task.getRealDt() <= 2 && task.getStatus() == 1) {
                task.setRetryCount(1);
                reporter.retry(task);
            }

        }
        if (install) {
            InstallTracker.getInstance().requestGlobalConfig(packages);
        } else {
            InstallTracker.getInstance().syncInstallRecords(packages);
        }

    }
}
