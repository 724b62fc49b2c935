package com.galtedor.adsdk.base;

/**
 * One APK download request of an ad, as the download manager takes it: what to fetch, under which
 * name, for which package, and the ad's callback.
 */
public class NativeAdItem {
    private final String fileName;
    private final String advertiserName;
    private final String downloadUrl;
    private final String trackingUrl;
    private final String packageName;
    private final boolean dialogEnabled;
    private final DownloadCallback callback;

    NativeAdItem(RequestBuilder builder) {
        this.fileName = builder.fileName;
        this.advertiserName = builder.advertiserName;
        this.downloadUrl = builder.downloadUrl;
        this.trackingUrl = builder.trackingUrl;
        this.packageName = builder.packageName;
        this.dialogEnabled = builder.dialogEnabled;
        this.callback = builder.callback;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public DownloadCallback getDownloadCallback() {
        return callback;
    }

    /** The notification's title: the app's name (the tracking URL's field, see BaseAdData), else the file name. */
    public String getTitle() {
        return trackingUrl != null && !trackingUrl.isEmpty() ? trackingUrl : fileName;
    }

    /** The notification's text: the tracking URL's field, which carries the app's name (see BaseAdData). */
    public String getDescription() {
        return trackingUrl;
    }

    /** The ad's icon, shown in the notifications: the advertiser's field, which carries it (see AdParser). */
    public String getIconUrl() {
        return advertiserName;
    }

    public boolean isDialogEnabled() {
        return dialogEnabled;
    }

    public static class RequestBuilder {
        private String fileName;
        private String advertiserName;
        private String downloadUrl;
        private String trackingUrl;
        private String packageName;
        private boolean dialogEnabled;
        private DownloadCallback callback;

        public RequestBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public RequestBuilder setAdvertiserName(String advertiserName) {
            this.advertiserName = advertiserName;
            return this;
        }

        public RequestBuilder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public RequestBuilder setTrackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
            return this;
        }

        public RequestBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public RequestBuilder setDialogEnabled(boolean dialogEnabled) {
            this.dialogEnabled = dialogEnabled;
            return this;
        }

        public RequestBuilder setCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public NativeAdItem build() {
            return new NativeAdItem(this);
        }
    }
}
