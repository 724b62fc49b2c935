/*
 * Groups one download task with the ad item that started it and the notifier listening to it; the
 * constructor and notifier getter are package-private, so only this package builds records or
 * reaches the notifier.
 */
package com.galtedor.adsdk.download;

import com.galtedor.adsdk.base.NativeAdItem;

public class DownloadRecord {
    private com.galtedor.okdownload.a_2 task;
    private NativeAdItem adInfo;
    private DownloadNotifier notifier;

    DownloadRecord(com.galtedor.okdownload.a_2 task, NativeAdItem adInfo, DownloadNotifier notifier) {
        this.task = task;
        this.adInfo = adInfo;
        this.notifier = notifier;
    }

    public NativeAdItem getAdInfo() {
        return adInfo;
    }

    DownloadNotifier getNotifier() {
        return notifier;
    }
}
