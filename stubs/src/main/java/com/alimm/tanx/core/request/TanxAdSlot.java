// Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad request.
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;

public class TanxAdSlot {
    private final String pid;
    private final int adCount;
    private final VideoParam videoParam;

    private TanxAdSlot(Builder builder) {
        pid = builder.pid;
        adCount = builder.adCount;
        videoParam = builder.videoParam;
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    public String getPid() {
        return pid;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String pid;
        private int adCount = 1;
        private VideoParam videoParam = new VideoParam(true);

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setCacheUnderWifi(boolean cache) {
            return this;
        }

        public Builder setPlayUnderWifi(boolean play) {
            return this;
        }

        public Builder setNotAutoPlay(boolean notAutoPlay) {
            return this;
        }

        public Builder setVideoParam(VideoParam videoParam) {
            this.videoParam = videoParam;
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(this);
        }
    }
}
