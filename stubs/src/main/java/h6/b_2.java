// Stand-in for the ad SDK's relocated OkDownload dispatcher (h6.b_2), handing on to com.liulishuo.okdownload's DownloadDispatcher.
package h6;

import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

public class b_2 {
    private static volatile int pendingCount;

    /**
     * Most downloads running at once. OkDownload comes up with its provider; when it is not up yet
     * the count is applied at the first download.
     */
    public static void m(int count) {
        pendingCount = count;
        try {
            DownloadDispatcher.setMaxParallelRunningCount(count);
            pendingCount = 0;
        } catch (IllegalStateException notUpYet) {
        }
    }

    public static void applyPending() {
        if (pendingCount > 0) {
            m(pendingCount);
        }
    }
}
