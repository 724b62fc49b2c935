/*
 * Defines a reminder task with a maximum of one run. Each run opens a dialog activity for the app
 * only when that app is already installed, and passes the app name, package name and deeplink as
 * intent extras.
 */
package ad.install;

import android.content.Intent;

import app.webview.StringUtils;
import core.SdkContext;

import com.mcto.sspsdk.ssp.activity.DialogActivity;

/**
 * 对话框提醒任务类
 * 用于显示应用提醒对话框
 */
public class DialogReminderTask extends ReminderTask {
    public DialogReminderTask(String appName, String packageName) {
        super(appName, packageName, 1);
    }

    /**
     * 执行对话框提醒任务
     * @return 是否执行成功
     */
    @Override
    public boolean execute() {
        String pkgName = getPackageName();
        
        // 检查应用是否已安装
        if (!StringUtils.isAppInstalled(pkgName)) {
            // Returning false makes processCurrent discard this task and try the next one in the
            // queue.
            return false;
        }
        
        // 创建并启动对话框Activity
        Intent intent = new Intent();
        intent.setClass(SdkContext.getContext(), DialogActivity.class);
        intent.putExtra("appName", getAppName());
        intent.putExtra("apkName", getPackageName());
        intent.putExtra("deeplink", getDeeplink());
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, and the SDK context is used here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkContext.getContext().startActivity(intent);
        
        return true;
    }
}
