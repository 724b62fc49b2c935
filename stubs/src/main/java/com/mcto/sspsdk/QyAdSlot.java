// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): an ad request.
package com.mcto.sspsdk;

public class QyAdSlot {
    final String codeId;
    final int adCount;
    final boolean mute;
    final int timerStyle;
    final QyBannerStyle bannerStyle;
    final int adType;
    final int timeout;
    final boolean supportPreRequest;
    final boolean autoDownloadInLandingPage;

    private QyAdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
        mute = builder.mute;
        timerStyle = builder.timerStyle;
        bannerStyle = builder.bannerStyle;
        adType = builder.adType;
        timeout = builder.timeout;
        supportPreRequest = builder.supportPreRequest;
        autoDownloadInLandingPage = builder.autoDownloadInLandingPage;
    }

    public String getCodeId() {
        return codeId;
    }

    /** The kind of ad the slot asks for: 2 banner, 3 splash; 0 when unset. */
    public int getAdType() {
        return adType;
    }

    /** The load's time limit in ms; 0 when unset. */
    public int getTimeOut() {
        return timeout;
    }

    public boolean isSupportPreRequest() {
        return supportPreRequest;
    }

    public boolean isAutoDownloadInLandingPage() {
        return autoDownloadInLandingPage;
    }

    /** 0 when the ad plays muted, 1 with sound. */
    public int getVolumeType() {
        return mute ? 0 : 1;
    }

    /** The splash countdown's style: 0 a close text, 1 seconds, 2 a progress ring. */
    public int getTimerStyle() {
        return timerStyle;
    }

    /** The splash logos (drawable ids); the stand-in's slots carry none (0). */
    public int getSplashLogo() {
        return 0;
    }

    public int getSplashLogoDark() {
        return 0;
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

    public static Builder newQyAdSlot() {
        return new Builder();
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private boolean mute;
        private int timerStyle;
        private QyBannerStyle bannerStyle = QyBannerStyle.QYBANNER_TITLEABOVE;
        private int adType;
        private int timeout;
        private boolean supportPreRequest;
        private boolean autoDownloadInLandingPage;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder isMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder bannerStyle(QyBannerStyle style) {
            this.bannerStyle = style;
            return this;
        }

        public Builder supportPreRequest(boolean support) {
            this.supportPreRequest = support;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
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
            this.autoDownloadInLandingPage = autoDownload;
            return this;
        }

        public Builder setCountdownStyle(int style) {
            this.timerStyle = style;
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
            this.adType = adType;
            return this;
        }

        public Builder videoId(String videoId) {
            return this;
        }

        public Builder supportNegativeFeedback(boolean support) {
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
