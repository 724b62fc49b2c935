// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): the details of an app an ad promotes.
package com.heytap.msp.mobad.api.params;

public interface INativeAdvanceComplianceInfo {
    String getAppName();

    String getAppVersion();

    String getDeveloperName();
}
