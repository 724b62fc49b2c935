/*
 * Runs SDK startup work once per process on a worker looper. start() skips any process whose name
 * ends with "qysdk_simd", and an AtomicBoolean lets only the first call proceed. On Android 9+,
 * when the current process differs from the main process, start() gives WebView a data-directory
 * suffix. It then posts a first-phase message after 513 ms and, when reporting is enabled, a
 * second-phase message that sends a tracking event carrying the process name.
 */
package ad.install;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.scan.ScanConfigFetcher;
import core.AdLogger;
import core.SdkContext;
import settings.SdkSettings;
import startup.SdkInitializer;
import track.Tracker;
import util.CallbackHandler;
import worker.WorkerLoopers;

/**
 * 启动调度器
 * 负责管理应用启动和初始化过程
 */
        @RestrictTo(RestrictTo.Scope.LIBRARY)
public class StartupScheduler {
    /**
     * 初始化状态标志
     * 用于防止重复启动
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * 处理回调接口
     */
    public static final CallbackHandler.Callback callback = new CallbackHandler.Callback() {
        @Override
        public void handleMessage(Message msg) {
            // 根据消息类型处理不同的启动任务
            switch (msg.what) {
                case 1:
                    // 第一阶段启动
                    SdkInitializer.getInstance().prepare();
                    SdkInitializer.getInstance().start();
                    break;
                case 2:
                    // 第二阶段启动
                    Map<String, String> param = new HashMap<>(1);
                    param.put("process", SdkContext.getProcessName());
                    Tracker.getInstance().send(com.mcto.sspsdk.h.j.f_2.ST_SSP_DAU_INFO, param);
                    ScanConfigFetcher.getInstance();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 消息处理器
     */
    public static final Handler handler = new CallbackHandler(WorkerLoopers.getLooper(), callback);

    /**
     * 启动调度器
     * 只会执行一次
     */
    public static void start() {
        // 如果当前进程名以qysdk_simd结尾，则不启动
        if (SdkContext.getProcessName().endsWith("qysdk_simd")) {
            // This return happens before compareAndSet, so started stays false and the check
            // repeats on every call.
            return;
        }
        
        // 使用原子操作确保只启动一次
        if (started.compareAndSet(false, true)) {
            // 初始化WebKit（Android P及以上版本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String currProcName = SdkContext.getMainProcessName();
                String targetProcName = SdkContext.getProcessName();
                // 如果两个进程名都非空且不同，则设置WebKit数据目录后缀
                boolean bValid = "".equals(currProcName) || "".equals(targetProcName);
                // Example: a main process named "app" and a current process named "app:remote"
                // differ, so a suffix is set. If either name is empty or both match, WebView keeps
                // its default directory.
                if (!bValid && !currProcName.equals(targetProcName)) {
                    try {
                        // 优先使用当前进程名，否则使用包名作为后缀
                        String strDataDirSuffix = SdkContext.getProcessName();
                        WebView.setDataDirectorySuffix(TextUtils.isEmpty(strDataDirSuffix) ? 
                                SdkContext.getContext().getPackageName() : 
                                strDataDirSuffix);
                    } catch (IllegalStateException | Error e) {
                        // setDataDirectorySuffix throws IllegalStateException once WebView has
                        // already been used in the process. Catching it lets startup continue.
                        AdLogger.d("ssp_server", "WebKit init occured exception, WebKit has initlized", e);
                    }
                }
            }

            // 延迟启动第一阶段
            handler.sendEmptyMessageDelayed(1, 513);

            // 如果需要，延迟启动第二阶段
            if (SdkContext.isReportEnabled()) {
                // Both messages go to the same single-thread handler, and both 980 and 8044 exceed
                // 513, so phase one always runs before phase two.
                handler.sendEmptyMessageDelayed(2, SdkSettings.useLongDelay() ? 8044 : 980);
            }
        }
    }
}
