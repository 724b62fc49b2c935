// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): a loaded feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
