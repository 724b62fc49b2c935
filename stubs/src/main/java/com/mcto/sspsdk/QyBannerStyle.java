// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): banner layouts.
package com.mcto.sspsdk;

public enum QyBannerStyle {
    QYBANNER_TITLEABOVE
}
