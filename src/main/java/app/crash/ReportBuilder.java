/*
 * Builds the three plain-text header sections that writeCrashFile puts before the stack: device,
 * memory and app info. Each builder catches every Throwable and returns what it appended so far. A
 * failing lookup therefore cuts its section short and never stops the crash from being saved.
 */
package app.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.DeviceInfoUtil;
import com.galtedor.adsdk.comm.PosIdManager;
import com.galtedor.adsdk.comm.TimeUtil;
import com.galtedor.adsdk.comm.HashUtil;
import com.galtedor.okdownload.OkDownloadProvider;

import api.ApiConfig;

public class ReportBuilder {
    /**
     * 构建APP info
     */
    public static String buildAppInfo(Context context) {
        StringBuilder result = new StringBuilder();
        try {
            // Entries are "Label:value" pairs separated by newlines.
            result.append("App pkg:").append(DeviceInfoUtil.getPackageName(context));
            result.append("\nApp Name:").append(DeviceInfoUtil.getAppName(context));
            result.append("\nSdk version:").append(GaltedorSDK.getVersion());
            result.append("\nAppId:").append(GaltedorSDK.getInstance().getAppId());
            result.append("\nPosId:").append(PosIdManager.getInstance().getPosId());
            result.append("\nUid:").append(ApiConfig.getDeviceId(context));
            result.append("\nSdk isInitFinish:").append(GaltedorSDK.getInstance().isStarted());
            result.append("\nForeground:").append(!HashUtil.isAppInBackground(context));
            // Elapsed realtime since the start time recorded by OkDownloadProvider. Math.abs keeps
            // the duration positive even if the recorded start is later than now.
            result.append("\nRun time:").append(TimeUtil.formatDuration(Math.abs(SystemClock.elapsedRealtime() - OkDownloadProvider.getAppRunStartTime())));
            result.append("\nProcess Name:").append(ProcessNameUtil.getProcessName(context));
            // During saveCrash this is the crashing thread, because the uncaught handler runs on
            // it.
            result.append("\nThread Name:").append(Thread.currentThread().getName());

            String act = com.galtedor.adsdk.download.ForegroundTracker.getInstance().getCurrentActivityName();
            // Added only when a current activity name is known.
            if (!TextUtils.isEmpty(act)) {
                result.append("\nTop Activity:").append(act);
            }
            // The trailing newline plus writeCrashFile's println leaves a blank line before
            // "===begin===".
            result.append("\n");
        } catch (Throwable e) {
        }
        return result.toString();
    }

    /**
     * 构建 Device info
     */
    public static String buildDeviceInfo(Context context) {
        StringBuilder result = new StringBuilder();
        try {
            String crashTime = TimeUtil.getCurrentTime();
            String versionName = DeviceInfoUtil.getVersionName(context);
            int versionCode = DeviceInfoUtil.getVersionCode(context);
            result.append("Crash time:").append(crashTime).append("\n");
            result.append("Network type:").append(DeviceInfoUtil.getNetworkType(context)).append("\n");
            result.append("App debug:").append(isAppDebuggable(context)).append("\n");
            result.append("Manufacturer:").append(DeviceInfoUtil.getManufacturer()).append("\n");
            result.append("Brand:").append(DeviceInfoUtil.getBrand()).append("\n");
            result.append("Model:").append(DeviceInfoUtil.getModel()).append("\n");
            result.append("CPU type:").append(DeviceInfoUtil.getCpuType()).append("\n");
            result.append("OS version:").append(DeviceInfoUtil.getOsVersion()).append("\n");
            result.append("API level:").append(DeviceInfoUtil.getApiLevel()).append("\n");
            // No trailing newline; writeCrashFile's println ends the section. Name and code are
            // joined by an em dash.
            result.append("App version:").append(versionName).append("—").append(versionCode);
        } catch (Throwable e) {
        }
        return result.toString();
    }

    /**
     * 构建内存info
     */
    public static String buildMemoryInfo(Context context) {
        StringBuilder result = new StringBuilder();
        try {
            MemoryUtil.MemoryInfo imemoryInfo = MemoryUtil.getMemoryInfo();
            // The long byte counts are widened to double for formatSize.
            result.append("Allocated:").append(MemoryUtil.formatSize(imemoryInfo.allocatedBytes)).append("\n");
            result.append("MaxMem:").append(MemoryUtil.formatSize(imemoryInfo.maxBytes)).append("\n");
            result.append("FreeMem:").append(MemoryUtil.formatSize(imemoryInfo.freeBytes));

        } catch (Throwable e) {
        }
        return result.toString();
    }

    /**
     * 是否是DEBUG
     */
    public static boolean isAppDebuggable(Context context) {
        boolean debug = false;
        try {
            // Tests the debuggable bit in the installed app's flags. It gives false on any
            // exception, such as a null context.
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return debug;
    }
}
