/*
 * Drives the status-bar notification for one app download by listening to download task callbacks.
 * showNotification must run first: it stores the URL, name, icon URL and file name, creates the
 * channel and the progress RemoteViews, and wires the pause and cancel broadcasts when pausing is
 * allowed. infoReady then supplies the total size, progress redraws the bar with throttling, and
 * taskEnd either hands the file to the install helpers and swaps in a completed notification, or
 * reports a pause, delete or error. Each event is also forwarded to DownloadCallbackRegistry, and
 * the loaded icon is shared between the progress and completed views through a weak reference.
 */
package com.galtedor.adsdk.download;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galtedor.adsdk.InstallAppDialogActivity;
import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.HashUtil;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.SizeFormatUtil;
import com.galtedor.adsdk.comm.ApkDownloadHelper;

import app.image.BitmapCallback;
import app.image.RemoteViewsImageTask;
import assist.SpeedAssist;
import info.DownloadBlock;
import info.DownloadInfo;
import listener.SpeedDownloadListener;
import speed.SpeedMonitor;
import app.permission.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one download: showNotification fills the fields and later callbacks read
 * them, so calling it again replaces the URL, builder and views that every later update uses.
 */
public class DownloadNotifier extends SpeedDownloadListener implements BitmapCallback {
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private NotificationCompat.Builder completedBuilder;
    private RemoteViews progressView;
    private RemoteViews completedView;
    private String downloadUrl;
    private String taskName;
    /**
     * Keeps a strong reference, for as long as this notifier lives, to the callback created in
     * showCompletedNotification.
     */
    private BitmapCallback imageCallback;
    /**
     * Weak, so the bitmap can be collected; showCompletedNotification loads the icon again when
     * get() returns null.
     */
    private WeakReference<Bitmap> iconRef;
    private String iconUrl;
    private int iconSize = 100;
    private String fileName;
    /**
     * Copied from the SDK setting at construction and cleared by the first taskStart, so each
     * notifier shows at most one start toast.
     */
    private boolean showStartToast = false;
    /**
     * Stays 0 until infoReady runs, and progress divides by it.
     */
    private long totalSize;
    /**
     * Set by showNotification; when false the builder is left unconfigured, and progress, pause
     * and resume draw nothing.
     */
    private boolean pausable = false;
    private NotificationCompat.Action pauseAction;

    /**
     * Used when a task ends canceled without being deleted, or with an error: it reports a pause
     * to the registry, then, for pausable downloads, resume sets the button label to 继续 and
     * reposts the notification.
     */
    private void resetToResume(String url) {
        DownloadCallbackRegistry.getInstance().onPause(url);
        if (pausable) {
            resume(url);
        }
    }

    public DownloadNotifier(Context context) {
        // Keeps the application context rather than the one passed in, so this listener retains no
        // activity or service context.
        this.context = context.getApplicationContext();
        iconSize = DensityUtil.dpToPx(context, 50.0F);
        showStartToast = GaltedorSDK.getInstance().isShowDownloadToast();
    }

    /**
     * Only builds the progress notification; nothing is posted here, because the first post
     * happens in progress, pause or resume through NotifyHelper.updateNotify.
     */
    void showNotification(boolean allowPause, int notifyId, String url, String taskName, String iconUrl, String fileName) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadUrl = url;
        this.taskName = taskName;
        this.pausable = allowPause;
        this.fileName = fileName;
        this.iconUrl = iconUrl;
        // The channel id is a hash of the icon URL, so downloads with the same icon URL share one
        // channel; on API 26 and above a channel must exist before a notification can be posted to
        // it.
        String CHANNEL_ID = HashUtil.hash(iconUrl);
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "下载", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        builder = new NotificationCompat.Builder(context);

        progressView = new RemoteViews(context.getPackageName(),
                R.layout.mh_notification_download_progress);
        String title = context.getString(R.string.mh_downloading_title);
        // The icon loads into progressView and is reported to onBitmapLoaded; with an empty URL
        // nothing loads and iconRef stays null.
        if (!TextUtils.isEmpty(iconUrl)) {
            RemoteViewsImageTask imageTask = new RemoteViewsImageTask(this, progressView, iconSize, iconSize);
            imageTask.load(iconUrl);
        }
        progressView.setTextViewText(R.id.mh_download_progress_name, taskName);
        progressView.setTextViewText(R.id.mh_download_progress_status, "已下载");
        // setOnlyAlertOnce keeps the frequent progress reposts silent, and setOngoing stops the
        // user from swiping the notification away while it downloads.
        if (pausable) {
            builder.setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle(title + taskName)
                    .setContentText(title)
                    .setSmallIcon(R.drawable.mh_sdk_status_download)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setContent(progressView);
            if (apiVersion >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID);
            }
            // The notify id goes into both the pause and the cancel intents, so their receivers
            // get the same id that progress posts under.
            Intent pauseIntent = new Intent();
            pauseIntent.setClass(context, NotificationPauseReceiver.class);
            pauseIntent.putExtra("download_notify_file_name", fileName);
            pauseIntent.putExtra("download_url", url);
            pauseIntent.putExtra("download_notify_id", notifyId);
            PendingIntent pausePendingIntent = getBroadcastIntent(pauseIntent);
            pauseAction = new NotificationCompat.Action.Builder(0,
                    context.getString(R.string.mh_dialog_bt_pause),
                    pausePendingIntent).build();
            progressView.setOnClickPendingIntent(R.id.mh_notify_pause, pausePendingIntent);
            progressView.setTextViewText(R.id.mh_notify_pause, "暂停");

            // The cancel broadcast carries the URL and id but not the file name.
            Intent cancelIntent = new Intent();
            cancelIntent.setClass(context, NotificationCancelReceiver.class);
            cancelIntent.putExtra("download_url", url);
            cancelIntent.putExtra("download_notify_id", notifyId);
            PendingIntent cancelPendingIntent = getBroadcastIntent(cancelIntent);
            progressView.setOnClickPendingIntent(R.id.mh_notify_cancel, cancelPendingIntent);
        }

    }

    /**
     * Android matches PendingIntents by request code and intent but not by extras, so an
     * uptime-based code keeps one download's intent from replacing another's extras; two calls in
     * the same millisecond would share a code. API 31 and above require a mutability flag, hence
     * FLAG_IMMUTABLE there.
     */
    @SuppressLint("WrongConstant")
    private PendingIntent getBroadcastIntent(Intent intent) {
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            try {
                return PendingIntent.getBroadcast(context, (int) SystemClock.uptimeMillis(),
                        intent, PendingIntent.FLAG_IMMUTABLE);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return PendingIntent.getBroadcast(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sets the button label to 暂停 and reposts the progress notification; it does nothing unless
     * pausable, and any exception is swallowed.
     */
    public void pause(String url) {
        try {
            if (pausable) {
                int notifyId = NotifyHelper.computeNotifyId(url);
                if (progressView != null) {
                    progressView.setTextViewText(R.id.mh_notify_pause, "暂停");
                }
                NotifyHelper.logNotify(notifyId, "设置 暂停");
                NotifyHelper.updateNotify(notificationManager, notifyId, builder);
                NotifyHelper.logNotify(notifyId, "设置 暂停 success");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same as pause but sets the label to 继续; resetToResume calls it after a pause has been
     * reported.
     */
    public void resume(String url) {
        try {
            if (pausable) {
                int notifyId = NotifyHelper.computeNotifyId(url);
                if (progressView != null) {
                    progressView.setTextViewText(R.id.mh_notify_pause, "继续");
                }
                NotifyHelper.logNotify(notifyId, "设置 继续");
                NotifyHelper.updateNotify(notificationManager, notifyId, builder);
                NotifyHelper.logNotify(notifyId, "设置 继续 success");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            iconRef = new WeakReference<>(bitmap);
        }
    }

    @Override
    public void taskStart(@NonNull com.galtedor.okdownload.a_2 task) {
        AdLog.d("MhDownload", "---taskStart---");
        // The registry hears of the start before the toast is considered, whether or not a toast
        // shows.
        DownloadCallbackRegistry.getInstance().onStart(task.j(), "");
        if (this.showStartToast) {
            // Cleared before posting, so a later taskStart on the same notifier, for example after
            // a resume, shows no toast.
            this.showStartToast = false;
            DownloadManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(getContext(DownloadNotifier.this),
                                getContext(DownloadNotifier.this).getResources().getString(R.string.mh_start_download_title,
                                        getTaskName(DownloadNotifier.this)),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * These accessors read fields of the given instance for the anonymous Runnable and
     * BitmapCallback.
     */
    private String getTaskName(DownloadNotifier downloadNotifier) {
        return downloadNotifier.taskName;
    }

    private RemoteViews getCompletedView(DownloadNotifier downloadNotifier) {
        return downloadNotifier.completedView;
    }

    private String getDownloadUrl(DownloadNotifier downloadNotifier) {
        return downloadNotifier.downloadUrl;
    }

    private NotificationCompat.Builder getCompletedBuilder(DownloadNotifier downloadNotifier) {
        return downloadNotifier.completedBuilder;
    }

    private Context getContext(DownloadNotifier downloadNotifier) {
        return downloadNotifier.context;
    }

    /**
     * Per-block and connection events are not shown in the notification.
     */
    @Override
    public void blockEnd(@NonNull com.galtedor.okdownload.a_2 task, int blockIndex, DownloadBlock info, @NonNull SpeedMonitor blockSpeed) {
    }

    @Override
    public void connectEnd(@NonNull com.galtedor.okdownload.a_2 task, int blockIndex, int contentLength, @NonNull Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void progressBlock(@NonNull com.galtedor.okdownload.a_2 task, int blockIndex, long increaseBytes, @NonNull SpeedMonitor blockSpeed) {
    }

    /**
     * -1 means nothing drawn yet; taskEnd resets it so any percent, even the last one drawn,
     * redraws after a restart.
     */
    private int lastPercent = -1;
    private long lastUpdateTime = 0;
    /**
     * Set to 1 by every progress call and to 2 by taskEnd, so only the first progress after an end
     * skips the 200 ms throttle.
     */
    private int progressState = 0; // 0 idle, 1 running, 2 ended

    @SuppressLint("StringFormatMatches")
    @Override
    public void progress(@NonNull com.galtedor.okdownload.a_2 task, long currentOffset, @NonNull SpeedMonitor taskSpeed) {
        // Float division: 512 of 2048 bytes gives 0.25 × 100 = 25. While totalSize is still 0 the
        // quotient is Infinity, cast to Integer.MAX_VALUE and capped to 100, or NaN when the
        // offset is also 0, cast to 0.
        int percent = (int) (currentOffset * 1.0f / totalSize * 100);
        AdLog.d("MhDownload", "progress " + currentOffset + "   percent==" + percent);
        int showPercent = Math.min(percent, 100);
        // lastUpdateTime starts at 0, so the first duration is far above 200 ms.
        long duration = System.currentTimeMillis() - lastUpdateTime;
        // Throttle updates unless near start or end, or the task was not running before
        if (lastPercent != showPercent && ((duration > 200) || (showPercent > 90) || (showPercent < 5) || (progressState != 1))) {
            // The registry gets every percent that passes the throttle, even when the download is
            // not pausable and nothing is drawn.
            DownloadCallbackRegistry.getInstance().onProgress(task.j(), showPercent);

            try {
                if (pausable && builder != null) {
                    progressView.setProgressBar(R.id.mh_download_progress,
                            100, showPercent, false);
                    // The size text shows the formatted total, not the bytes received so far.
                    progressView.setTextViewText(R.id.mh_download_size,
                            String.format(context.getString(R.string.mh_downloading_progress_value),
                                    SizeFormatUtil.formatSize(totalSize)));
                    progressView.setTextViewText(R.id.mh_download_percent_num, showPercent + "%");
                    // Reset to 暂停 on each drawn update, so a download running again after resume
                    // shows the pause label.
                    progressView.setTextViewText(R.id.mh_notify_pause, "暂停");

                    try {
                        int notifyId = NotifyHelper.computeNotifyId(task.j());
                        NotifyHelper.logNotify(notifyId, "progress");
                        NotifyHelper.updateNotify(notificationManager, notifyId, builder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {

            }
            // Stamped only when an update went through, so the 200 ms window counts from the last
            // one sent.
            lastUpdateTime = System.currentTimeMillis();
        }
        // Updated even when the update was skipped; example: 41 skipped 150 ms after 40 was drawn,
        // then 41 reported again 300 ms later is skipped too, because it equals lastPercent.
        lastPercent = showPercent;
        progressState = 1;
    }

    @Override
    public void infoReady(@NonNull com.galtedor.okdownload.a_2 task, @NonNull DownloadInfo info, boolean fromBreakpoint, @NonNull SpeedAssist.SpeedModel model) {
        AdLog.d("MhDownload", "infoReady " + info + " " + fromBreakpoint + " " + model.getTaskSpeed());
        // Until this runs, totalSize is 0 and progress percents come out as 0 or 100.
        try {
            // Total length is kept as long, so sizes above 2 GB stay right. The progress bar
            // runs on the percent, the size text on this value.
            totalSize = info.getTotalLength();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void taskEnd(@NonNull com.galtedor.okdownload.a_2 task, @NonNull com.galtedor.okdownload.i.e.a_2 cause, @Nullable Exception realCause, @NonNull SpeedMonitor taskSpeed) {
        AdLog.d("MhDownload", "taskEnd " + cause + " " + realCause + ",taskSpeed=" + taskSpeed.getSpeed());
        // Cleared so the next run's first progress is not dropped as an unchanged percent.
        lastPercent = -1;
        progressState = 2;
        String message;
        switch (cause) {
            case COMPLETED:
                AdLog.d("MhDownload", "download  COMPLETED ");
                // 100 is reported before complete, so listeners see a full bar even if the last
                // progress call was throttled.
                DownloadCallbackRegistry.getInstance().onProgress(task.j(), 100);
                DownloadCallbackRegistry.getInstance().onComplete(task.j());
                if (context == null) {
                    AdLog.error("DownloadListener", "context == nul ");
                    return;
                }
                // The application name read from the downloaded file's path feeds the install
                // intent, the downloaded-APK helper, finishTask and the completed notification.
                String targetApplicationName = ApkDownloadHelper.getApplicationName(context, task.w().getAbsolutePath());
                Intent intent = ApkDownloadHelper.createInstallIntent(context, targetApplicationName, task.w());
                ApkDownloadHelper.handleDownloadedApk(context, targetApplicationName, intent);
                AdLog.d("DownloadListener", "file = " + task.w());
                AdLog.d("DownloadListener", "taskEnd, done " + com.galtedor.okdownload.h_2.b(task));
                DownloadManager.getInstance().finishTask(task, targetApplicationName, task.c());
                int id = NotifyHelper.computeNotifyId(task.j());
                showCompletedNotification(id, targetApplicationName, task.w().getAbsolutePath());
                // Returning here skips the closing log, which only the causes that break out of
                // the switch reach.
                return;
            case SAME_TASK_BUSY:
                AdLog.d("DownloadListener", "taskEnd SAME_TASK_BUSY ");
                message = "taskEnd SAME_TASK_BUSY  ";
                break;
            case CANCELED:
                AdLog.d("MhDownload", "taskEnd, canceled  id==" + task.c());
                message = "taskEnd, canceled";
                // A cancel during a delete removes the notification and the stored task; any other
                // cancel is treated as a pause so the download can resume later.
                if (DownloadManager.getInstance().isDeleting(task)) {
                    DownloadCallbackRegistry.getInstance().onDelete(task.j(), "");
                    DownloadManager.getInstance().removeNotification(task.j());
                    DownloadTaskStore.getInstance().removeTask(task);
                } else {
                    resetToResume(task.j());
                }
                break;
            case PRE_ALLOCATE_FAILED:
                AdLog.d("DownloadListener", "taskEnd PRE_ALLOCATE_FAILED");
                message = "taskEnd PRE_ALLOCATE_FAILE";
                break;
            case FILE_BUSY:
                message = "taskEnd FILE_BUSY";
                AdLog.d("DownloadListener", "taskEnd FILE_BUSY");
                break;
            case ERROR:
                message = "taskEnd error mFileName = " + fileName;
                resetToResume(task.j());
                break;
            default:
                // Causes not listed here return without logging.
                return;
        }
        AdLog.d("MhDownload", message);
    }

    @Override
    public void connectStart(@NonNull com.galtedor.okdownload.a_2 task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
        AdLog.d("MhDownload", "---connectStart---");
    }

    /**
     * Same request-code and flag handling as getBroadcastIntent, but the PendingIntent starts an
     * activity.
     */
    @SuppressLint("WrongConstant")
    private PendingIntent getActivityIntent(Intent intent) {
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            try {
                return PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                        intent, PendingIntent.FLAG_IMMUTABLE);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Gives package code the progress builder; null until showNotification runs.
     */
    NotificationCompat.Builder getBuilder() {
        return builder;
    }

    /**
     * apk is the application name from taskEnd and fileName the downloaded file's absolute path;
     * this fileName parameter hides the field of the same name.
     */
    private void showCompletedNotification(int id, String apk, String fileName) {
        try {
            // The progress notification under the given id is cancelled first, so it is not left
            // beside the completed one.
            NotifyHelper.cancelNotify(notificationManager, id);
            NotifyHelper.logNotify(id, "取消通知");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //当builder为空才新建
            if (completedBuilder == null) {
                // completedBuilder and completedView are created together here, so later calls can
                // use completedView whenever the builder exists.
                completedBuilder = new NotificationCompat.Builder(context);
                // Uses the same hashed icon URL as showNotification, so the channel exists only if
                // showNotification ran on API 26 or above.
                String CHANNEL_ID = HashUtil.hash(iconUrl);
                completedView = new RemoteViews(context.getPackageName(),
                        R.layout.mh_notification_download_completed);
                // setAutoCancel removes the notification when tapped, even though setOngoing keeps
                // it from being swiped away.
                completedBuilder.setOnlyAlertOnce(true)
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSmallIcon(R.drawable.mh_sdk_status_download)
                        .setAutoCancel(true)
                        .setContent(completedView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    completedBuilder.setChannelId(CHANNEL_ID);
                }
            }
            if (completedBuilder != null) {
                boolean setIcon = false;
                // The bitmap comes from the load started in showNotification; if that never ran,
                // never finished or was collected, the icon is requested again below.
                if (iconRef != null) {
                    Bitmap bitmap = iconRef.get();
                    if (bitmap != null) {
                        completedView.setImageViewBitmap(R.id.mh_download_icon, bitmap);
                        setIcon = true;
                    }
                }
                if (!setIcon) {
                    // Icon not cached yet: load it again and refresh the completed notification
                    imageCallback = new BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            try {
                                if (getCompletedView(DownloadNotifier.this) != null) {
                                    getCompletedView(DownloadNotifier.this).setImageViewBitmap(R.id.mh_download_icon, bitmap);
                                    int notifyId = NotifyHelper.getNotifyId(getDownloadUrl(DownloadNotifier.this));
                                    NotifyHelper.updateNotify(notificationManager, notifyId, getCompletedBuilder(DownloadNotifier.this));
                                    NotifyHelper.logNotify(notifyId, "下载完成更新图片");
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    // Here the loader gets no RemoteViews and a zero size; imageCallback sets the
                    // bitmap on completedView itself and reposts completedBuilder under the id
                    // from getNotifyId.
                    RemoteViewsImageTask imageTask = new RemoteViewsImageTask(imageCallback,
                            null, 0, 0);
                    imageTask.load(iconUrl);
                }
                // This id comes from getNotifyId on the stored URL, while the cancel above used
                // the id computed from the task.
                int notifyId = NotifyHelper.getNotifyId(downloadUrl);
                AdLog.d("MhDownload", "download finish NotifyId=" + notifyId + "   url=" + downloadUrl);
                String title = context.getResources().getString(R.string.mh_download_complete_content, taskName);
                completedView.setTextViewText(R.id.mh_download_progress_name, title);
                completedView.setTextViewText(R.id.mh_download_size, SizeFormatUtil.formatSize(totalSize));
                // The install dialog receives the notify id, icon URL, title, application name and
                // file path, and the title shown here is the same text.
                Intent installIntent = InstallAppDialogActivity.createIntent(context, notifyId, iconUrl, title, apk, fileName);
                PendingIntent activityPendingIntent = getActivityIntent(installIntent);
                // The content intent is replaced on each call, so a tap opens the latest install
                // dialog intent.
                completedBuilder.setContentIntent(activityPendingIntent);
                try {
                    NotifyHelper.updateNotify(notificationManager, notifyId, completedBuilder);
                    NotifyHelper.logNotify(notifyId, "下载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
