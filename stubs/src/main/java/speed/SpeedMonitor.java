// Stand-in for the ad SDK's relocated OkDownload speed calculator (speed.SpeedMonitor), over com.liulishuo.okdownload.SpeedCalculator.
package speed;

import com.liulishuo.okdownload.SpeedCalculator;

public class SpeedMonitor {
    private final SpeedCalculator calculator;

    public SpeedMonitor(SpeedCalculator calculator) {
        this.calculator = calculator;
    }

    public String getSpeed() {
        return calculator == null ? "" : calculator.speed();
    }
}
