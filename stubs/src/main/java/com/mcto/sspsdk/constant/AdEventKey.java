// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the keys of an ad event's extra values.
package com.mcto.sspsdk.constant;

public enum AdEventKey {
    KEY_DOWNLOAD_TYPE,
    KEY_INSTALL_EVENT_TYPE,
    KEY_AD_INSTALL_TIME
}
