// Stand-in for the ad SDK's relocated OkDownload DownloadListener4WithSpeed (listener.SpeedDownloadListener), handing the real callbacks on with the relocated types.
package listener;

import com.galtedor.okdownload.a_2;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

import assist.SpeedAssist;
import info.DownloadBlock;
import info.DownloadInfo;
import speed.SpeedMonitor;

public abstract class SpeedDownloadListener {

    private final DownloadListener4WithSpeed real = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(DownloadTask task) {
            SpeedDownloadListener.this.taskStart(a_2.of(task));
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            SpeedDownloadListener.this.connectStart(a_2.of(task), blockIndex, requestHeaderFields);
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            SpeedDownloadListener.this.connectEnd(a_2.of(task), blockIndex, responseCode, responseHeaderFields);
        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
                              Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            SpeedDownloadListener.this.infoReady(a_2.of(task), new DownloadInfo(info), fromBreakpoint,
                    new SpeedAssist.SpeedModel(model));
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
            SpeedDownloadListener.this.progressBlock(a_2.of(task), blockIndex, currentBlockOffset, new SpeedMonitor(blockSpeed));
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            SpeedDownloadListener.this.progress(a_2.of(task), currentOffset, new SpeedMonitor(taskSpeed));
        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            SpeedDownloadListener.this.blockEnd(a_2.of(task), blockIndex, new DownloadBlock(info), new SpeedMonitor(blockSpeed));
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
            SpeedDownloadListener.this.taskEnd(a_2.of(task), com.galtedor.okdownload.i.e.a_2.valueOf(cause.name()),
                    realCause, new SpeedMonitor(taskSpeed));
        }
    };

    public DownloadListener4WithSpeed asOkDownloadListener() {
        return real;
    }

    public abstract void taskStart(a_2 task);

    public abstract void connectStart(a_2 task, int blockIndex, Map<String, List<String>> requestHeaderFields);

    public abstract void connectEnd(a_2 task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields);

    public abstract void infoReady(a_2 task, DownloadInfo info, boolean fromBreakpoint, SpeedAssist.SpeedModel model);

    public abstract void progressBlock(a_2 task, int blockIndex, long currentBlockOffset, SpeedMonitor blockSpeed);

    public abstract void progress(a_2 task, long currentOffset, SpeedMonitor taskSpeed);

    public abstract void blockEnd(a_2 task, int blockIndex, DownloadBlock info, SpeedMonitor blockSpeed);

    public abstract void taskEnd(a_2 task, com.galtedor.okdownload.i.e.a_2 cause, Exception realCause, SpeedMonitor taskSpeed);
}
