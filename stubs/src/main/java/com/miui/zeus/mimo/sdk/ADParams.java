// Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): an ad request.
package com.miui.zeus.mimo.sdk;

public class ADParams {
    private final String upId;
    private final int width;
    private final int height;

    private ADParams(Builder builder) {
        upId = builder.upId;
        width = builder.width;
        height = builder.height;
    }

    public String getUpId() {
        return upId;
    }

    public static class Builder {
        private String upId;
        private int width;
        private int height;

        public Builder setUpId(String upId) {
            this.upId = upId;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ADParams build() {
            return new ADParams(this);
        }
    }
}
