package com.ixvovo.openadsdk.api;

import com.ixvovo.openadsdk.entity.insight.AdImageInfo;
import com.ixvovo.openadsdk.entity.insight.AdVideoInfo;

import java.util.Map;

/**
 * The material of one ad as the templates read it.
 */
public interface INativeAd {

    String getTitle();

    String getSubtitle();

    AdImageInfo getImageInfo();

    AdVideoInfo getVideoInfo();

    Map<String, Object> getExtraInfo();
}
