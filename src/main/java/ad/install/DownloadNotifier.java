/*
 * Posts and cancels system notifications that show a download's state, one notification per task
 * ID. The constructor registers a high-importance channel before anything can be posted.
 * showProgressNotification gives each new task ID the next value of a counter that starts at 9527,
 * and reuses that ID on later calls, so each update replaces the same notification.
 * cancelNotification removes both the notification and its mapping.
 */
package ad.install;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mcto.sspsdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载进度通知管理类
 * 负责创建、更新和取消下载进度相关的系统通知
 */
public class DownloadNotifier {
    // 应用上下文
    public final Context context;
    // 通知管理器
    public final NotificationManagerCompat notificationManager;
    // 通知广播Action
    public final String action;
    // 存储任务ID与通知ID的映射关系
    public final Map<String, Integer> notifyIds = new HashMap<>();
    // 下一个可分配的通知ID
    public int nextNotifyId = 9527;

    /**
     * 构造函数
     * @param context 应用上下文
     * @param action 通知广播Action
     */
    public DownloadNotifier(Context context, String action) {
        this.context = context;
        this.action = action;
        notificationManager = NotificationManagerCompat.from(context);
        // The channel must exist before any notify call on Android 8.0+. Notifications posted to a
        // channel that was never created are not shown there.
        createChannel();
    }

    /**
     * 创建通知渠道
     * 针对Android 8.0及以上系统需要创建通知渠道
     */
    public final void createChannel() {
        // Notification channels exist only from API 26. On older versions nothing is registered,
        // and NotificationCompat ignores the channel ID.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 1. 创建通知渠道（Android 8.0+ 才需要）
            NotificationChannel channel = new NotificationChannel(
                    "download_channel",
                    "游戏或应用下载状态",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("显示游戏或应用下载进度和状态的消息");
            
            NotificationManager systemManager = (NotificationManager) 
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            systemManager.createNotificationChannel(channel);
        }
    }

    /**
     * 取消指定任务的通知
     * @param taskId 任务ID
     */
    public void cancelNotification(String taskId) {
        Integer notifyId = notifyIds.get(taskId);
        if (notifyId != null) {
            notificationManager.cancel(notifyId);
            // Dropping the mapping means a later update for the same task takes a new ID from the
            // counter instead of the cancelled one.
            notifyIds.remove(taskId);
        }
    }

    /**
     * 显示进度通知
     * @param taskId 任务ID
     * @param productName 产品名称
     * @param progress 安装进度信息
     */
    @SuppressLint("DefaultLocale")
    public void showProgressNotification(String taskId, String productName, InstallProgress progress) {
        // 获取或创建通知ID
        if (!notifyIds.containsKey(taskId)) {
            // Post-increment: the first task gets 9527, the second 9528, and so on. The counter is
            // not decremented when a notification is cancelled.
            notifyIds.put(taskId, nextNotifyId++);
        }
        int notifyId = notifyIds.get(taskId);
        
        // 创建广播Intent
        Intent intent = new Intent(action);
        intent.putExtra("taskId", taskId);
        // The task ID's hashCode serves as the request code, so each task ID asks for its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces that intent's extras on every update, and
        // FLAG_IMMUTABLE is required when targeting Android 12+.
        intent.putExtra("apkName", progress.getMessage());

        // 创建PendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 
                taskId.hashCode(), // 以任务ID的哈希值作为请求码
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // 1. 根据不同状态设置标题和内容
        String title;
        String content;
        
        // Types 5, 2 and 6 get completed, paused and error wording. Every other type is shown as
        // downloading with a percentage, and the progress bar is set for every type.
        if (progress.getType() == 5) {
            title = "《" + productName + "》下载完成";
            content = "点击安装";
        } else if (progress.getType() == 2) {
            title = "《" + productName + "》下载暂停";
            content = "点击继续";
        } else if (progress.getType() == 6) {
            title = "《" + productName + "》下载错误";
            content = "点击重试";
        } else {
            title = "正在下载《" + productName + "》";
            // A progress of 42.5 renders as "下载进度: 42.50%". The doubled percent sign emits a
            // literal %.
            content = String.format("下载进度: %.2f%%", progress.getProgress());
        }

        // 2. 构建并显示通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download_channel")
                .setSmallIcon(R.drawable.qy_exit_dialog)
                .setContentTitle(title)
                .setContentText(content)
                .setProgress(100, (int)progress.getProgress(), false) // 设置进度条
                .setOnlyAlertOnce(true) // 避免重复提醒声音
                .setAutoCancel(false)  // 点击后不自动取消通知
                .setPriority(NotificationCompat.PRIORITY_HIGH) // 高优先级
                .setContentIntent(pendingIntent);
        // 发送通知
        notificationManager.notify(notifyId, builder.build());
    }
}
