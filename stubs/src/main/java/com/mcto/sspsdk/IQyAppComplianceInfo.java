// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the details of an app an ad promotes.
package com.mcto.sspsdk;

public interface IQyAppComplianceInfo {
    String getAppName();

    java.util.List<String> getFixInfoList();

    java.util.Map<String, String> getLinkInfoMap();
}
