// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the init options.
package com.mcto.sspsdk;

public class QySdkConfig {
    final String appId;
    final String appName;
    final boolean debug;
    final QyCustomMade customMade;

    private QySdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
        customMade = builder.customMade;
    }

    public static Builder newAdConfig() {
        return new Builder();
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private QyCustomMade customMade;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder qyCustomMade(QyCustomMade customMade) {
            this.customMade = customMade;
            return this;
        }

        public QySdkConfig build() {
            return new QySdkConfig(this);
        }
    }
}
