/*
 * Finds the current process's name from three sources in order. It tries
 * Application.getProcessName on API 28 and above, then reflective
 * ActivityThread.currentProcessName, then the pid match in ActivityManager's running list. The
 * first non-empty answer is cached in a static field and returned directly on later calls.
 */
package app.crash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;

public final class ProcessNameUtil {
    /**
     * Null or empty means not yet found. A null from all three sources is stored, but it fails the
     * emptiness check, so the next call tries them all again.
     */
    public static String cachedProcessName;

    /**
     * 反射获取processName
     */
    public static String getReflectProcessName() {
        try {
            // The class is loaded without running its static initializer (the false argument). The
            // method is static, so it is invoked with a null receiver; any failure gives null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable e) {
            // 这里没有打印异常，也没有在任何文件中记录该错误
        }
        return null;
    }

    /**
     * 获取processName
     */
    @Nullable
    public static String getProcessName(@NonNull Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // api 28
        cachedProcessName = getProcessNameApi28();

        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = getReflectProcessName();

        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // Last resort, and its result is stored even when null.
        cachedProcessName = getProcessNameFromActivityManager(context);

        return cachedProcessName;
    }

    /**
     * API28 获取processName
     */
    public static String getProcessNameApi28() {
        // VERSION_CODES.P is API level 28, the first level where Application.getProcessName
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return android.app.Application.getProcessName();
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * Use ActivityManager to get the processName
     * @param context Context
     * @return processName
     */
    public static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // 获取当前进程 ID
            int myPid = android.os.Process.myPid();
            // Goes through the application context before asking for the system service.
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
                if (procInfo != null) {
                    for (ActivityManager.RunningAppProcessInfo proc : procInfo) {
                        if (proc.pid == myPid) {
                            // The first entry whose pid matches this process wins.
                            return proc.processName;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // 捕获异常，确保程序不会崩溃
            // 这里没有打印异常，也没有在任何文件中记录该错误
        }
        return null;
    }

}
