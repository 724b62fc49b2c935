// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): an ad request.
package com.mcto.sspsdk;

public class QyAdSlot {
    final String codeId;
    final int adCount;

    private QyAdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
    }

    public static Builder newQyBannerAdSlot() {
        return new Builder();
    }

    public static Builder newQySplashAdSlot() {
        return new Builder();
    }

    public static Builder newQyAwardAdSlot() {
        return new Builder();
    }

    public static Builder newQyNativeAdSlot() {
        return new Builder();
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder isMute(boolean mute) {
            return this;
        }

        public Builder bannerStyle(QyBannerStyle style) {
            return this;
        }

        public Builder supportPreRequest(boolean support) {
            return this;
        }

        public Builder timeout(int timeout) {
            return this;
        }

        public Builder splashLogo(int logoResId) {
            return this;
        }

        /** 0 muted, 1 with sound. */
        public Builder volumeType(int volumeType) {
            return this;
        }

        /** 0 plays on any network, 1 on Wi-Fi only, 2 never by itself. */
        public Builder videoPlayOption(int option) {
            return this;
        }

        public Builder autoDownloadInLandingPage(boolean autoDownload) {
            return this;
        }

        public Builder setCountdownStyle(int style) {
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            return this;
        }

        public Builder setAvailableTimes(int times) {
            return this;
        }

        public Builder advanceRewardTips(String tips) {
            return this;
        }

        public Builder rewardTips(String tips) {
            return this;
        }

        public Builder adType(int adType) {
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public QyAdSlot build() {
            return new QyAdSlot(this);
        }
    }
}
