// Stand-in for the AMPS mediation core (xyz.calretra.amps): what a channel init gets from the app's AMPS config.
package xyz.calretra.amps.init;

import java.util.Map;

import xyz.calretra.amps.config.AMPSPrivacyConfig;

public class AMPSInitAdapterConfig {

    private final String appId;
    private final String appName;
    private boolean debug;
    private boolean personalRecommend = true;
    private AMPSPrivacyConfig privacyConfig;
    private Map<String, Map<String, Object>> localExtraMap;

    public AMPSInitAdapterConfig(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public void setPersonalRecommend(boolean personalRecommend) {
        this.personalRecommend = personalRecommend;
    }

    public AMPSPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public void setPrivacyConfig(AMPSPrivacyConfig privacyConfig) {
        this.privacyConfig = privacyConfig;
    }

    public Map<String, Map<String, Object>> getLocalExtraMap() {
        return localExtraMap;
    }

    public void setLocalExtraMap(Map<String, Map<String, Object>> localExtraMap) {
        this.localExtraMap = localExtraMap;
    }
}
