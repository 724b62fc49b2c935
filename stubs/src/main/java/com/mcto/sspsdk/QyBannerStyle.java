// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): banner layouts, in the order the SDK's banner view keys them (cover only, title in the cover, title and button below, title above, strip, full detail page), each with its cover's width:height.
package com.mcto.sspsdk;

public enum QyBannerStyle {
    QYBANNER_IMAGE("16:9"),
    QYBANNER_TITLEIN("16:9"),
    QYBANNER_TITLEBUTTON("16:9"),
    QYBANNER_TITLEABOVE("16:9"),
    QYBANNER_STRIP("2:1"),
    QYBANNER_FULL_DETAIL_PAGE("16:9");

    private final String imageRatio;

    QyBannerStyle(String imageRatio) {
        this.imageRatio = imageRatio;
    }

    public String getImageRadio() {
        return imageRatio;
    }
}
