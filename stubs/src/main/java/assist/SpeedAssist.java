// Stand-in for the ad SDK's relocated OkDownload speed assist (assist.SpeedAssist), over com.liulishuo.okdownload's Listener4SpeedModel.
package assist;

import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import speed.SpeedMonitor;

public class SpeedAssist {

    public static class SpeedModel {
        private final Listener4SpeedAssistExtend.Listener4SpeedModel model;

        public SpeedModel(Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            this.model = model;
        }

        public SpeedMonitor getTaskSpeed() {
            return new SpeedMonitor(model.getTaskSpeed());
        }
    }
}
