// Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad request.
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.RewardParam;

public class TanxAdSlot {
    private final String pid;

    private TanxAdSlot(Builder builder) {
        pid = builder.pid;
    }

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private String pid;

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setMediaUid(String mediaUid) {
            return this;
        }

        public Builder setCacheUnderWifi(boolean cacheUnderWifi) {
            return this;
        }

        public Builder setPlayUnderWifi(boolean playUnderWifi) {
            return this;
        }

        public Builder setNotAutoPlay(boolean notAutoPlay) {
            return this;
        }

        public Builder setRewardParam(RewardParam param) {
            return this;
        }

        public Builder setVideoParam(VideoParam param) {
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(this);
        }
    }
}
