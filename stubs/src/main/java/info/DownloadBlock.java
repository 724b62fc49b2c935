// Stand-in for the ad SDK's relocated OkDownload block info (info.DownloadBlock), over com.liulishuo.okdownload's BlockInfo.
package info;

import com.liulishuo.okdownload.core.breakpoint.BlockInfo;

public class DownloadBlock {
    private final BlockInfo info;

    public DownloadBlock(BlockInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return String.valueOf(info);
    }
}
