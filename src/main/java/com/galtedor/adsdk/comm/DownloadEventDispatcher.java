package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.AdEventType;
import com.galtedor.adsdk.download.DownloadCallbackRegistry;

import ad.request.TimestampedValue;

/** Hands a download event that came through an ad's handler on to the download's listeners. */
public class DownloadEventDispatcher {
    private static final DownloadEventDispatcher INSTANCE = new DownloadEventDispatcher();

    public static DownloadEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(TimestampedValue event) {
        if (event == null) {
            return;
        }
        DownloadCallbackRegistry registry = DownloadCallbackRegistry.getInstance();
        if (event.type == AdEventType.DOWNLOAD_START.getType()) {
            registry.onStart(event.url, "");
        } else if (event.type == AdEventType.DOWNLOAD_FINISH.getType()) {
            registry.onComplete(event.url);
        } else if (event.type == AdEventType.DOWNLOAD_PAUSE.getType()) {
            registry.onPause(event.url);
        } else if (event.type == AdEventType.DOWNLOAD_DELETE.getType()) {
            registry.onDelete(event.url, "");
        }
    }
}
