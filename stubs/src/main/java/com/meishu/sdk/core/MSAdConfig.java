// Stand-in for the Meishu ad SDK (com.meishu.sdk.core): the init options.
package com.meishu.sdk.core;

public class MSAdConfig {
    final String appId;
    final boolean test;

    private MSAdConfig(Builder builder) {
        appId = builder.appId;
        test = builder.test;
    }

    public static class Builder {
        private String appId;
        private boolean test;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder isTest(boolean test) {
            this.test = test;
            return this;
        }

        public MSAdConfig build() {
            return new MSAdConfig(this);
        }
    }
}
