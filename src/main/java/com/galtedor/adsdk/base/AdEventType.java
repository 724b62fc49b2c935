package com.galtedor.adsdk.base;

/**
 * The events an ad's tracker lists are keyed by (BaseAdConvData.type, BaseAdVideoTrackData.type):
 * the number each carries is the type the config gives the list.
 */
public enum AdEventType {
    VIDEO_START(1), VIDEO_FINISH(2), VIDEO_CLOSE(3),
    DOWNLOAD_START(11), DOWNLOAD_FINISH(12), DOWNLOAD_PAUSE(13), DOWNLOAD_DELETE(14), INSTALL_FINISH(15),
    DPLINK_SUCCESS(21), DPLINK_FAIL(22);

    private final int type;

    AdEventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
