// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the mediation layer's options.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

import java.util.Map;

public interface IMediationConfig {
    boolean getHttps();

    boolean isOpenAdnTest();

    boolean isSupportH265();

    boolean isSupportSplashZoomout();

    boolean isWxInstalled();

    String wxAppId();

    Map<String, Object> getLocalExtra();

    JSONObject getCustomLocalConfig();

    String getPublisherDid();

    String getOpensdkVer();

    MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment();
}
