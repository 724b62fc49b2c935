// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): extra settings of a native request.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public void setEnableShake(boolean enableShake) {
    }
}
