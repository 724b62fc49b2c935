// Stand-in for the Tanx ad SDK (com.alimm.tanx): the init options.
package com.alimm.tanx.ui;

public class TanxConfig {
    final String appId;

    private TanxConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TanxConfig build() {
            return new TanxConfig(this);
        }
    }
}
