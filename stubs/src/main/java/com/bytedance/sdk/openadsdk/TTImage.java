// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): an image of an ad.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The stand-in's images carry no size. */
    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
