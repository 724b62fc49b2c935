// Stand-in for the JD ad SDK (com.jd.ad.sdk): the material of a self-rendered ad.
package com.jd.ad.sdk.dl.addata;

import java.util.List;

public interface JADMaterialData {
    String getTitle();

    String getDescription();

    List<String> getImageUrls();

    int getImageWidth();

    int getImageHeight();

    int getMediaSpecSetType();

    int getEventInteractionType();

    String getVideoUrl();

    int getVideoResolutionWidth();

    int getVideoResolutionHeight();

    int getVideoDuration();
}
