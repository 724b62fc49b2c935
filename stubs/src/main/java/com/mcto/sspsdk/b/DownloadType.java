// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): how an ad's app is had (unknown: no download button).
package com.mcto.sspsdk.b;

public enum DownloadType {
    UNKNOWN(0),
    DIRECT_DOWNLOAD(11);

    private final int code;

    DownloadType(int code) {
        this.code = code;
    }

    /** The SDK's click-through code of the type (11: direct download). */
    public int a() {
        return code;
    }
}
