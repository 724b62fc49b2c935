package com.galtedor.adsdk.base;

/** What a download's trace view shows: the text the download reported about its progress so far. */
public class DownloadTraceInfo {
    public String traceData;

    public DownloadTraceInfo(String traceData) {
        this.traceData = traceData;
    }
}
