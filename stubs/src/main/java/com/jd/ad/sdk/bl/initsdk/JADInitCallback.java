// Stand-in for the JD ad SDK (com.jd.ad.sdk): the init answer.
package com.jd.ad.sdk.bl.initsdk;

public interface JADInitCallback {
    void onInitSuccess();

    void onInitFailure(int code, String message);
}
