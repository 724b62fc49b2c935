package com.milavex.sdk.base.models;

import com.milavex.sdk.AdSessionManager;

import java.io.Serializable;

/**
 * One loaded ad, as the ad server's JSON gives it; passed to screens as an Intent extra.
 */
public class MilavexAdUnit implements Serializable {

    public static final int CREATIVE_IMAGE = 1;
    public static final int CREATIVE_VIDEO = 2;
    public static final int INTERACTION_DOWNLOAD = 2;

    private String load_id;
    private String codeId;
    private String adId;
    private int ad_type;
    private String title;
    private String image_url;
    private String video_url;
    private String videoThumbUrl;
    private int creative_type;
    private int interaction_type;
    private AdRequest adRequest;
    private transient AdSessionManager sessionManager;

    public String getLoad_id() {
        return load_id;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getAdId() {
        return adId;
    }

    public int getAd_type() {
        return ad_type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public boolean isImageAd() {
        return creative_type == CREATIVE_IMAGE;
    }

    public boolean isVideoAd() {
        return creative_type == CREATIVE_VIDEO;
    }

    public boolean downloadInteractionType() {
        return interaction_type == INTERACTION_DOWNLOAD;
    }

    public AdRequest getAdRequest() {
        if (adRequest == null) {
            adRequest = new AdRequest();
        }
        return adRequest;
    }

    public AdSessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new AdSessionManager();
        }
        return sessionManager;
    }
}
