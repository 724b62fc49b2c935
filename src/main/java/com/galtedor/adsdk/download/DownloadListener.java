package com.galtedor.adsdk.download;

import com.galtedor.adsdk.base.DownloadTraceInfo;

/**
 * What a download's screen hears about it (url, file path): start, progress, stop, finish,
 * install, cancel. Every callback does nothing unless overridden.
 */
public abstract class DownloadListener {

    public void onClickDownload(String url, int id) {
    }

    public void onDownloadStart(String url, String path) {
    }

    public void onProgressUpdate(String url, String path, int percent) {
    }

    public void onStop(String url, String path) {
    }

    public void onDownloadFinished(String url, String path) {
    }

    public void onHasBeenDownloadFinish(String url, String path, int id, DownloadTraceInfo trace) {
    }

    public void onDownloadTrace(String url, String path, int id, DownloadTraceInfo trace) {
    }

    public void onInstalled(String url, String path) {
    }

    public void onCancel(String url, String path) {
    }
}
