/*
 * Turns download and install callbacks into InstallProgress values and passes each one, with its
 * download key and package name, to DownloadManager.reportProgress using the reporter given at
 * construction. Size updates are ignored, and a completed install also queues a SilentInstallTask
 * on the ReminderQueue singleton.
 */
package ad.install;

import downloader.DownloadListener;

import com.mcto.sspsdk.download.DownloadManager;

public class InstallEventListener implements DownloadListener {

    public final DownloadManager reporter;

    public InstallEventListener(DownloadManager reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onSizeUpdated(String downloadKey, String pkgname, String apkName, long downloaded, long total) {}

    @Override
    public void onDownloading(String downloadKey, String pkgname, String apkName, long downloaded, float percent, float total) {
        // Type 1 carries only the percent value; the downloaded and total arguments are dropped.
        InstallProgress installProgress = new InstallProgress(1, percent);
        DownloadManager.reportProgress(reporter, downloadKey, pkgname, installProgress);
    }

    @Override
    public void onDownloadPercent(String downloadKey, String pkgname, String apkName, float percent) {
        InstallProgress installProgress = new InstallProgress(2, percent);
        DownloadManager.reportProgress(reporter, downloadKey, pkgname, installProgress);
    }

    @Override
    public void onInstallComplete(String downloadKey, String pkgname, String apkName, String apkPath) {
        // Completion reports progress 100 and puts the APK name in the message.
        InstallProgress installProgress = new InstallProgress(5,100,apkName);
        DownloadManager.reportProgress(reporter, downloadKey, pkgname, installProgress);
        // The task is queued after the progress report, so the completion progress goes out before
        // the reminder is enqueued.
        ReminderQueue.getInstance().enqueue(new SilentInstallTask(pkgname, apkName));
    }

    @Override
    public void onInstallFailed(String downloadKey, String pkgname, String apkName) {
        // A failure reports progress 0 with a null message.
        InstallProgress installProgress = new InstallProgress(6, 0);
        DownloadManager.reportProgress(reporter, downloadKey, pkgname, installProgress);
    }
}
