// Stand-in for the Tanx ad SDK (com.alimm.tanx): how a video ad plays.
package com.alimm.tanx.core.ad.ad.reward.model;

public class VideoParam {
    public boolean mute;

    public VideoParam() {
    }

    public VideoParam(boolean mute) {
        this.mute = mute;
    }
}
