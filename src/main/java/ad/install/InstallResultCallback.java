/*
 * Countdown callback that, on a false result, runs an InstalledAppScanner for the same
 * DownloadManager on the shared executor, off the caller's thread.
 */
package ad.install;

import callback.CountdownCallback;

import com.mcto.sspsdk.download.DownloadManager;

import threadpool.ExecutorPool;

public class InstallResultCallback implements CountdownCallback {
    public final DownloadManager reporter;

    public InstallResultCallback(DownloadManager reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a Boolean: another type throws ClassCastException, and null fails on
        // unboxing.
        boolean scanRequired = (boolean) result;
        if (!scanRequired) {
            ExecutorPool.getExecutor().execute(new InstalledAppScanner(reporter));
        }
    }
}
