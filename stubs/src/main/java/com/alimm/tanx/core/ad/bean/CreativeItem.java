// Stand-in for the Tanx ad SDK (com.alimm.tanx): the creative of a feed ad; sizes and durations are decimal strings.
package com.alimm.tanx.core.ad.bean;

public class CreativeItem {
    private final String title;

    public CreativeItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getImgSm() {
        return "";
    }

    public String getImageWidth() {
        return "0";
    }

    public String getImageHeight() {
        return "0";
    }

    public String getVideoWidth() {
        return "0";
    }

    public String getVideoHeight() {
        return "0";
    }

    public String getVideoDuration() {
        return "0";
    }
}
