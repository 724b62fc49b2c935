// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): where an ad was clicked.
package com.mcto.sspsdk.constant;

public enum ClickType {
    GRAPHIC,
    CLOSE,
    CLOSE_ACT,
    BUTTON,
    DIRECT_ACTION_BTN,
    NEGATIVE,
    SHAKE,
    SHAKE_TEMPLATE
}
