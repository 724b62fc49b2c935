// Stand-in for the ad SDK's relocated OkDownload dispatcher (h6.b_2), handing on to com.liulishuo.okdownload's DownloadDispatcher.
package h6;

import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

public class b_2 {
    /** Most downloads running at once. */
    public static void m(int count) {
        DownloadDispatcher.setMaxParallelRunningCount(count);
    }
}
