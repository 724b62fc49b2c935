// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): how an ad's app is had (unknown: no download button).
package com.mcto.sspsdk.b;

public enum DownloadType {
    UNKNOWN,
    DIRECT_DOWNLOAD
}
