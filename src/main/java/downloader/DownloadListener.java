package downloader;

/**
 * The iQiyi SDK downloader's events for one APK task: its size, its progress, and the end of the
 * download (complete, ready to install, or failed).
 */
public interface DownloadListener {
    void onSizeUpdated(String downloadKey, String pkgname, String apkName, long downloaded, long total);

    void onDownloading(String downloadKey, String pkgname, String apkName, long downloaded, float percent, float total);

    void onDownloadPercent(String downloadKey, String pkgname, String apkName, float percent);

    void onInstallComplete(String downloadKey, String pkgname, String apkName, String apkPath);

    void onInstallFailed(String downloadKey, String pkgname, String apkName);
}
