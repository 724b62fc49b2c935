// Stand-in for the JD ad SDK (com.jd.ad.sdk): the load answer of a self-rendered ad.
package com.jd.ad.sdk.nativead;

public interface JADNativeLoadListener {
    void onLoadSuccess();

    void onLoadFailure(int code, String message);
}
