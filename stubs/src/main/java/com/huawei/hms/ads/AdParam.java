// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): an ad request's parameters.
package com.huawei.hms.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdParam {
    final Map<String, BiddingParam> biddingParams;

    private AdParam(Builder builder) {
        biddingParams = builder.biddingParams;
    }

    public static class Builder {
        private final Map<String, BiddingParam> biddingParams = new HashMap<>();

        public Builder addBiddingParamMap(String slotId, BiddingParam param) {
            biddingParams.put(slotId, param);
            return this;
        }

        public Builder setCur(List<String> currencies) {
            return this;
        }

        public Builder setTMax(int timeoutMillis) {
            return this;
        }

        public Builder setSupportTemplate(boolean support) {
            return this;
        }

        public AdParam build() {
            return new AdParam(this);
        }
    }
}
