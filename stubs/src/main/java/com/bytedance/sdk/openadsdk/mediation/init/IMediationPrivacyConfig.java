// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the mediation layer's privacy settings.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();

    List<String> getCustomDevImeis();
}
