package com.ixvovo.openadsdk.api;

/**
 * The app's settings for the ad SDK.
 */
public class FanTiAppConfig {

    private final String appId;

    private final String appName;

    private final AbsCustomControl customControl;

    private FanTiAppConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        customControl = builder.customControl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public AbsCustomControl getCustomControl() {
        return customControl;
    }

    public static class Builder {

        private final String appId;

        private final String appName;

        private final AbsCustomControl customControl;

        public Builder(String appId, String appName, AbsCustomControl customControl) {
            this.appId = appId;
            this.appName = appName;
            this.customControl = customControl;
        }

        public FanTiAppConfig build() {
            return new FanTiAppConfig(this);
        }
    }
}
