package com.galtedor.adsdk.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.galtedor.adsdk.base.NativeAdItem;

import java.io.File;

/**
 * The APK files of ad downloads: where they go, what package a downloaded file holds, and the
 * install intent (through the FileProvider declared in the manifest).
 */
public final class ApkDownloadHelper {

    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    private ApkDownloadHelper() {
    }

    /** The package name plus ".apk", else the URL's MD5 plus ".apk". */
    public static String getFileName(String url, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName + ".apk";
        }
        return HashUtil.hash(url) + ".apk";
    }

    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("mh_apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "mh_apk");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getApkFile(Context context, String fileName) {
        return new File(getDownloadDir(context), fileName);
    }

    /** The package inside a complete APK file; null when there is no file or it is not a whole APK. */
    public static String getApkPackageName(Context context, File file) {
        if (context == null || file == null || !file.isFile()) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            return info == null ? null : info.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    /** Same as getApkPackageName, for a path: the downloaded app's package, or null. */
    public static String getApplicationName(Context context, String path) {
        return getApkPackageName(context, new File(path));
    }

    /** Whether the file on disk is the APK of that package, ready to install. */
    public static boolean isToInstall(Context context, String packageName, File file) {
        return !TextUtils.isEmpty(packageName) && packageName.equals(getApkPackageName(context, file));
    }

    public static Intent createInstallIntent(Context context, String packageName, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the system installer for a finished download. */
    public static void handleDownloadedApk(Context context, String packageName, Intent installIntent) {
        if (context != null && installIntent != null) {
            context.startActivity(installIntent);
        }
    }

    /** Opens the installer for an APK on disk; false when there is no whole APK there. */
    public static boolean installApk(Context context, File file, boolean newTask) {
        String packageName = getApkPackageName(context, file);
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent = createInstallIntent(context, packageName, file);
            if (!newTask) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the item's APK is already complete on disk. */
    public static boolean hasDownloadedApk(Context context, NativeAdItem item) {
        if (context == null || item == null) {
            return false;
        }
        File file = getApkFile(context, getFileName(item.getDownloadUrl(), item.getPackageName()));
        return !TextUtils.isEmpty(getApkPackageName(context, file));
    }

    /** Whether a download of the package was already started here: its APK file is in the download folder. */
    public static boolean startDownload(Context context, String url, String packageName) {
        return context != null && getApkFile(context, getFileName(url, packageName)).exists();
    }
}
