/*
 * Defines a reminder task with a maximum of two runs. It acts only while the app is not installed,
 * passing the package name to an SDK call whose boolean result decides whether the run counts.
 */
package ad.install;

import androidx.annotation.MainThread;

import app.webview.StringUtils;

/**
 * 静默安装任务类
 * 应用未安装时执行的提醒任务
 */
public class SilentInstallTask extends ReminderTask {
    public SilentInstallTask(String appName, String packageName) {
        super(appName, packageName, 2);
    }

    /**
     * 执行任务
     * 在主线程中执行
     * @return 是否执行成功
     */
    @Override
    @MainThread
    public boolean execute() {
        String pkgName = getPackageName();
        
        // 检查应用是否已安装
        if (StringUtils.isAppInstalled(pkgName)) {
            return false;
        }
        
        // 应用未安装时交给SDK处理
        return  com.mcto.sspsdk.g.a_2.b().j(pkgName);
    }
}
