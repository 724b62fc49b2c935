// Stand-in for the AMPS mediation core (xyz.calretra.amps): video options of a self-rendered native ad.
package xyz.calretra.amps.ad.unified.inter;

public class AMPSVideoConfig {

    private final boolean mute;
    private final int autoPlayPolicy;
    private int videoMaxTime;

    public AMPSVideoConfig(boolean mute, int autoPlayPolicy) {
        this.mute = mute;
        this.autoPlayPolicy = autoPlayPolicy;
    }

    public boolean isMute() {
        return mute;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public void setVideoMaxTime(int videoMaxTime) {
        this.videoMaxTime = videoMaxTime;
    }

    public int getVideoMaxTime() {
        return videoMaxTime;
    }
}
