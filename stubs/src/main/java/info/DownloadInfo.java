// Stand-in for the ad SDK's relocated OkDownload breakpoint info (info.DownloadInfo), over com.liulishuo.okdownload's BreakpointInfo.
package info;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

public class DownloadInfo {
    private final BreakpointInfo info;

    public DownloadInfo(BreakpointInfo info) {
        this.info = info;
    }

    public long getTotalLength() {
        return info.getTotalLength();
    }

    @Override
    public String toString() {
        return String.valueOf(info);
    }
}
