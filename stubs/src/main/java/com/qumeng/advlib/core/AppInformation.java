// Stand-in for the Qumeng ad SDK (com.qumeng.advlib): the details of an app an ad promotes.
package com.qumeng.advlib.core;

public interface AppInformation {
    String getAppVersion();

    String getDevelopers();

    String getPrivacyProtocolUrl();

    String getPermissionProtocolUrl();

    String getFunctionDescUrl();
}
