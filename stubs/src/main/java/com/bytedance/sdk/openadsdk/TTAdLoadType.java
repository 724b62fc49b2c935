// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): whether a load is for now or ahead of time.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
