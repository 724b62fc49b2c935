// Stand-in for the GDT ad SDK (com.qq.e): the video settings of an ad.
package com.qq.e.ads.cfg;

public class VideoOption {
    final int width;
    final int height;

    private VideoOption(Builder builder) {
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setVideoSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
