// Stand-in for the Tanx ad SDK (com.alimm.tanx): the video settings of a request.
package com.alimm.tanx.core.ad.ad.reward.model;

public class VideoParam {
    public boolean mute;

    public VideoParam(boolean mute) {
        this.mute = mute;
    }
}
