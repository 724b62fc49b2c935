// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the request options (personalised ads or not).
package com.huawei.hms.ads;

public class RequestOptions {
    private int nonPersonalizedAd;
    private int hwNonPersonalizedAd;
    private int thirdNonPersonalizedAd;

    public int getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private final RequestOptions options = new RequestOptions();

        Builder(RequestOptions from) {
            options.nonPersonalizedAd = from.nonPersonalizedAd;
            options.hwNonPersonalizedAd = from.hwNonPersonalizedAd;
            options.thirdNonPersonalizedAd = from.thirdNonPersonalizedAd;
        }

        public Builder setNonPersonalizedAd(int value) {
            options.nonPersonalizedAd = value;
            return this;
        }

        public Builder setHwNonPersonalizedAd(int value) {
            options.hwNonPersonalizedAd = value;
            return this;
        }

        public Builder setThirdNonPersonalizedAd(int value) {
            options.thirdNonPersonalizedAd = value;
            return this;
        }

        public RequestOptions build() {
            return options;
        }
    }
}
