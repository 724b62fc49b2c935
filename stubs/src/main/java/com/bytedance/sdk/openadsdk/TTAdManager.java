// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public String getSDKVersion() {
        return "0";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
