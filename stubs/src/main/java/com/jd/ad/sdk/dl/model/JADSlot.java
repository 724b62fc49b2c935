// Stand-in for the JD ad SDK (com.jd.ad.sdk): an ad request.
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    private final String slotID;
    private final float width;
    private final float height;
    private final float imageWidth;
    private final float imageHeight;
    private final int adType;
    private final int skipTime;

    private JADSlot(Builder builder) {
        slotID = builder.slotID;
        width = builder.width;
        height = builder.height;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        adType = builder.adType;
        skipTime = builder.skipTime;
    }

    public String getSlotID() {
        return slotID;
    }

    public float getAdImageWidth() {
        return imageWidth;
    }

    public float getAdImageHeight() {
        return imageHeight;
    }

    public int getAdType() {
        return adType;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public static class Builder {
        private String slotID;
        private float width;
        private float height;
        private float imageWidth;
        private float imageHeight;
        private int adType;
        private int skipTime;

        public Builder setSlotID(String slotID) {
            this.slotID = slotID;
            return this;
        }

        public Builder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setImageSize(float width, float height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setTolerateTime(float tolerateTime) {
            return this;
        }

        public Builder setSkipTime(int skipTime) {
            this.skipTime = skipTime;
            return this;
        }

        public Builder setSkipButtonHidden(boolean hidden) {
            return this;
        }

        public Builder setCloseButtonHidden(boolean hidden) {
            return this;
        }

        public JADSlot build() {
            return new JADSlot(this);
        }
    }
}
