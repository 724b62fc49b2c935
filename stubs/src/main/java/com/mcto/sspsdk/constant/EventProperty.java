// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the keys of an ad event's values.
package com.mcto.sspsdk.constant;

public enum EventProperty {
    KEY_CLICK_AREA,
    KEY_CLICK_POINT,
    KEY_VIEW_COORDINATE,
    KEY_AD_VIEW_RECT
}
