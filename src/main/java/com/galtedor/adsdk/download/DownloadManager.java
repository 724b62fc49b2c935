/*
 * Manages APK downloads for ad items. startDownloadInternal checks its cases in order: the package
 * is already installed, an APK for the request is already on disk, a task for the url is already
 * in DownloadTaskStore, or else a new task is built with a notification and a DownloadRecord tag.
 * That record is stored on the task under its own c() value and links the task to its NativeAdItem
 * and DownloadNotifier, so updateTaskStateInternal can later pause or restart the task. The url
 * keys the task store, the callback registry and the notification id from
 * NotifyHelper.computeNotifyId. init must run first, because context stays null until then and the
 * install, Toast and notification steps read it.
 */
package com.galtedor.adsdk.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.galtedor.adsdk.base.NativeAdItem;
import com.galtedor.adsdk.base.DownloadCallback;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.ApkDownloadHelper;
import com.galtedor.adsdk.comm.HashUtil;
import app.permission.AdLog;
import com.galtedor.okdownload.a_2;
import com.galtedor.okdownload.h_2;

import java.io.File;

public class DownloadManager {
    /**
     * Application context, set once by init and read by the install checks, Toasts and
     * notifications; it stays null until init runs.
     */
    public Context context;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which the outer
     * getInstance triggers, and the JVM's class initialization makes that happen once.
     */
    public static class DownloadManagerHolder {
        public static final DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Values written to a task under key 100000: requestDelete writes DELETE, markPause and
     * markPausedState write PAUSE, and isDeleting compares the value for that key against DELETE.
     */
    public enum TaskAction {
        NULL, DOWNLOADING, PAUSE, DELETE
    }

    //下载的结果
    public enum DownloadResult {
        /**
         * Results of startDownloadInternal: INSTALLED when the package is present, DOWNLOAD_FINISH
         * when an APK already on disk was installed or is waiting to install, DOWNLOAD_TASK_HAD
         * when a task for the url exists, NEW_TASK when one was built, ERROR for a null request,
         * and NO_ELIGIBLE when an exception was caught.
         */
        ERROR, NO_ELIGIBLE, INSTALLED, DOWNLOAD_FINISH,
        DOWNLOAD_TASK_HAD, NEW_TASK
    }

    public DownloadManager() {
        h6.b_2.m(2);
    }

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.getInstance();
    }

    /**
     * Uses key 100000, the same key isDeleting reads; cancelByUrlWithId calls this before v() on
     * any task whose status is not UNKNOWN.
     */
    public void requestDelete(a_2 task) {
        task.k(100000, TaskAction.DELETE);
    }

    /**
     * Returns false for a null task rather than throwing.
     */
    public boolean isDeleting(a_2 task) {
        return task != null && TaskAction.DELETE == task.l(100000);
    }

    public void markPause(a_2 task) {
        task.k(100000, TaskAction.PAUSE);
    }

    public void markPausedState(a_2 task) {
        task.k(100000, TaskAction.PAUSE);
    }

    /**
     * 设置应用程序全局上下文。
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Only the first non-null context is kept and later calls return early, so BannerAdLoader
        // is initialised once; any exception is swallowed, so the caller cannot tell whether that
        // step finished.
        try {
            if (context == null || this.context != null) {
                return;
            }
            this.context = context.getApplicationContext();
            BannerAdLoader.getInstance().init(this.context);
        } catch (Exception e) {
        }
    }

    /**
     * 获取应用程序全局上下文。
     *
     * @return 应用程序全局上下文
     */
    public Context getContext() {
        return context;
    }

    public DownloadResult startDownload(NativeAdItem request) {
        return startDownloadInternal(request, false, false, false, false);
    }

    public DownloadResult startDownloadWithFlag(NativeAdItem request, boolean resume) {
        return startDownloadInternal(request, resume, false, false, false);
    }

    /**
     * Sets pauseAfterAttach, so an existing task is toggled: a RUNNING one goes through the pause
     * path of updateTaskState, and an IDLE one is re-attached and then sent through the resume
     * path.
     */
    public DownloadResult startDownloadAndPause(NativeAdItem request, boolean restart) {
        return startDownloadInternal(request, restart, true, false, false);
    }

    /**
     * Also sets resumeExisting, which records the request's callback id for the url, before any
     * other check.
     */
    public DownloadResult startDownloadResumeSilent(NativeAdItem request, boolean restart) {
        return startDownloadInternal(request, restart, true, false, true);
    }

    public DownloadResult startDownloadSilent(NativeAdItem request, boolean restart) {
        return startDownloadInternal(request, restart, false, false, true);
    }

    /**
     * registerOnly is passed on to attachTask, where it skips callback registration. An exception
     * anywhere in the try block ends in NO_ELIGIBLE.
     */
    public DownloadResult startDownloadInternal(NativeAdItem request, boolean restart,
                                                boolean pauseAfterAttach, boolean registerOnly, boolean resumeExisting) {
        try {
            AdLog.d("MhDownload", "---------download----------------");
            if (request == null) {
                AdLog.d("MhDownload", "---------download--------null--------");
                return DownloadResult.ERROR;
            }
            String url = request.getDownloadUrl();//获取下载链接
            // fileName depends on both the url and the package name, and it fixes both the path
            // the existing-APK check reads and the name a new task saves under.
            String fileName = ApkDownloadHelper.getFileName(url, request.getPackageName());

            DownloadCallback resultCallback = request.getDownloadCallback();
            // The url's callback id is overwritten only when resumeExisting is set and
            // registerOnly is not; a request without a callback stores 0.
            if (resumeExisting && !registerOnly) {
                if (resultCallback != null) {
                    DownloadCallbackRegistry.getInstance().setCallbackId(url, resultCallback.callbackId);
                } else {
                    DownloadCallbackRegistry.getInstance().setCallbackId(url, 0);
                }
            }
            File targetFile = ApkDownloadHelper.getApkFile(context, fileName);
            String pkg = request.getPackageName();
            AdLog.i("MhDownload", "apk pkg= " + pkg + "  fileName=" + fileName);
            // An empty package name skips this branch, so the flow goes on to the file and task
            // checks even if some app is installed.
            if (!TextUtils.isEmpty(pkg) && HashUtil.isAppInstalled(context, pkg)) {
                //apk 已经安装
                try {
                    AdLog.i("MhDownload", "installed pkg= " + pkg + "  start activity");
                    // Launch failures are swallowed, and INSTALLED is returned whether or not an
                    // intent was found or started.
                    Intent intent = HashUtil.getLaunchIntent(context, pkg);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                } catch (Throwable e) {
                }
                return DownloadResult.INSTALLED;
            }

            // Only a non-empty package name read from targetFile is treated as an APK already on
            // disk; otherwise the flow goes straight to the task lookup.
            String existingPackage = ApkDownloadHelper.getApkPackageName(context, targetFile);
            AdLog.i("MhDownload", "not install pkg= " + existingPackage);
            if (!TextUtils.isEmpty(existingPackage)) {
                if (targetFile != null) {
                    // The url's task is taken out of the store and its notification removed first,
                    // so later lookups by this url no longer find it, whichever way the install
                    // check ends.
                    a_2 downloadTask = DownloadTaskStore.getInstance().removeTaskByUrl(url);
                    if (downloadTask != null) {
                        AdLog.i("MhDownload", "removeNotification id" + downloadTask.c());
                        DownloadManager.getInstance().removeNotification(url);
                        downloadTask.v();
                    }
                    //找到文件，尝试进行安装
                    if (ApkDownloadHelper.installApk(context, targetFile, true)) {
                        AdLog.i("MhDownload", "installApkForFileExit= " + pkg);
                        // The callback and notifyInstalled both get the request's pkg, not
                        // existingPackage read from the file, and notifyInstalled does nothing
                        // when pkg is empty.
                        if (request.getDownloadCallback() != null) {
                            DownloadCallbackRegistry.getInstance().onApkFileExists(url, pkg,
                                    request.getDownloadCallback().callbackId, request.getDownloadCallback());
                        }
                        notifyInstalled(url, pkg);
                        return DownloadResult.DOWNLOAD_FINISH;
                    }

                    // If installApk returned false but isToInstall holds, DOWNLOAD_FINISH is still
                    // returned; otherwise the flow continues as if no file were found.
                    if (ApkDownloadHelper.isToInstall(context, pkg, targetFile)) {
                        AdLog.d("MhDownload", "isToInstall   pkg= " + pkg + "   fileName=" + targetFile.getAbsolutePath());
                        return DownloadResult.DOWNLOAD_FINISH;
                    }
                }
            }
            a_2 task = DownloadTaskStore.getInstance().getTask(url);
            AdLog.d("MhDownload", "---------download-------getDownloadTask---------");
            if (task != null) {//已经开始下载
                // Branches are tried in order: RUNNING and IDLE from h_2.a, then IDLE and UNKNOWN
                // from h_2.c. The RUNNING branch only toggles pause, and the other three re-attach
                // the stored record. DOWNLOAD_TASK_HAD is returned even when no branch matches.
                h_2.a_2 taskStatus = h_2.a(task);
                h_2.a_2 downloadStatusResult = h_2.c(task);
                AdLog.d("MhDownload", "---------download----------------" + taskStatus + "    completedStatus==" + downloadStatusResult);
                if (taskStatus == h_2.a_2.RUNNING) {//正在下载
                    AdLog.d("MhDownload", "---------download-------正在下载---------" + url);
                    if (pauseAfterAttach) {
                        AdLog.d("MhDownload", "---------download-------修改暂停---------" + url);
                        // isDownload true takes the pause path in updateTaskStateInternal:
                        // markPausedState, then stopTask, on this same task.
                        this.updateTaskState(url, task.c(), true);
                    }
                } else if (taskStatus == h_2.a_2.IDLE) {//正在暂停---重修恢复下载
                    AdLog.d("MhDownload", "---------download-------正在暂停---重修恢复下载------" + url);
                    //绑定具体的事件listener，监听回调信息
                    DownloadRecord taskTag = getTaskTag(task);
                    attachTask(task, taskTag, request, url, pkg, registerOnly);
                    if (pauseAfterAttach) {
                        AdLog.d("MhDownload", "---------download-------修改下载---------" + url);
                        // isDownload false takes the resume path, which reruns
                        // startDownloadInternal for the stored request without pauseAfterAttach,
                        // so that call does not toggle the task again.
                        this.updateTaskState(url, task.c(), false);
                    }
                } else if (downloadStatusResult == h_2.a_2.IDLE) {//继续下载
                    AdLog.d("MhDownload", "---------download-------继续下载---------" + downloadStatusResult);
                    DownloadRecord taskTag = getTaskTag(task);
                    attachTask(task, taskTag, request, url, pkg, registerOnly);
                } else if (downloadStatusResult == h_2.a_2.UNKNOWN) {//新任务
                    AdLog.d("MhDownload", "---------download-------新任务---------" + downloadStatusResult);
                    DownloadRecord taskTag = getTaskTag(task);
                    attachTask(task, taskTag, request, url, pkg, registerOnly);
                }
                return DownloadResult.DOWNLOAD_TASK_HAD;
            }

            // getTask returns null for an empty url without reading the map, so this check can
            // still find a task stored under an empty key.
            if (DownloadTaskStore.getInstance().containsTask(url)) {
                AdLog.d("MhDownload", "----download ---exist------------");
                return DownloadResult.DOWNLOAD_TASK_HAD;
            }

            AdLog.d("MhDownload", "----download ---new task------------" + url);
            // The task saves into the folder from getDownloadDir under fileName, the same name
            // used for the existing-APK check above.
            a_2.a_3 taskbuilderConfig = new a_2.a_3(url, ApkDownloadHelper.getDownloadDir(getContext()));
            //设置文件名
            taskbuilderConfig.b(fileName);
            taskbuilderConfig.e(200);
            taskbuilderConfig.f(false);
            taskbuilderConfig.a(1);
            taskbuilderConfig.c(true);
            //构建任务
            a_2 newTask = taskbuilderConfig.d();
            AdLog.d("MhDownload", "----download ---new task----1--------" + url);
            //给下载的任务创建一个通知栏
            DownloadNotifier notifier = new DownloadNotifier(context);
            // The notification id is derived from the url alone, so removeNotification(url) and
            // updateTaskStateInternal reach this same notification later.
            notifier.showNotification(true,
                    NotifyHelper.computeNotifyId(url),
                    url,
                    request.getTitle(),
                    request.getIconUrl(),
                    fileName);
            AdLog.d("MhDownload", "----download ---new task------------" + url);
            DownloadRecord taskrecordTag = new DownloadRecord(newTask, request, notifier);
            // getTaskTag, getTaskInfo and getAdRequest read the record back with the same c() key;
            // a task without it cannot be paused or resumed by updateTaskStateInternal.
            newTask.k(newTask.c(), taskrecordTag);

            //绑定具体的事件listener，监听回调信息
            attachTask(newTask, taskrecordTag, request, url, pkg, registerOnly);
            //task 任务加入到任务列表
            DownloadTaskStore.getInstance().addTask(newTask);
            return DownloadResult.NEW_TASK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DownloadResult.NO_ELIGIBLE;
    }

    /**
     * 根据任务 url 停止下载，并清除任务的通知、断点数据、文件等数据。
     *
     * @param url 下载链接
     */
    public void cancelByUrl(String url) {
        // -1 marks a call with no id, so when no task is stored for the url nothing is cleared.
        cancelByUrlWithId(url, -1);
    }

    /**
     * For a stored task with UNKNOWN status, only the callback, notification and store entry are
     * dropped. Any other status marks DELETE, calls v() and removes the saved data and the file.
     * Only the IDLE case then also drops the callback, notification and store entry, so for other
     * statuses the task stays in the store.
     */
    public void cancelByUrlWithId(String url, int id) {
        a_2 task = DownloadTaskStore.getInstance().getTask(url);
        AdLog.d("MhDownload", id + "cancel  url==" + url);
        if (task != null) {
            AdLog.d("MhDownload", "task != null");
            h_2.a_2 taskStatus = h_2.a(task);
            if (taskStatus == h_2.a_2.UNKNOWN) {
                //任务状态未知
                DownloadCallbackRegistry.getInstance().removeCallback(task.j(), "");
                DownloadManager.getInstance().removeNotification(url);
                DownloadTaskStore.getInstance().removeTask(task);
                return;
            }

            requestDelete(task);
            task.v();

            if (taskStatus == h_2.a_2.IDLE) {
                //如果处于暂停状态
                try {
                    //删除断点数据
                    d6.d_2.k().f().g(task.c());
                    // The data removal and deleteTaskFile share one try, so an exception in the d6
                    // calls skips the file deletion, but the store cleanup below still runs.
                    d6.d_2.k().a().d(task.c());
                    //删除文件
                    deleteTaskFile(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DownloadCallbackRegistry.getInstance().removeCallback(task.j(), "");
                DownloadManager.getInstance().removeNotification(url);
                DownloadTaskStore.getInstance().removeTask(task);
            } else {
                try {
                    //删除断点数据
                    d6.d_2.k().f().g(task.c());
                    d6.d_2.k().a().d(task.c());
                    //删除文件
                    deleteTaskFile(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AdLog.d("MhDownload", "=====else===removeNotification===" + id);
            // Only a caller that passes a real id clears a leftover callback and notification for
            // a url that has no task.
            if (id == -1) {
                return;
            }
            try {
                DownloadCallbackRegistry.getInstance().removeCallback(url, "");
                DownloadManager.getInstance().removeNotification(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据任务 url 修改任务的状态，并修改任务的回调。
     *
     * @param url        下载链接
     * @param id         下载的id号
     * @param isDownload 下载状态改变之后的状态
     */
    public void updateTaskState(String url, int id, boolean isDownload) {
        // status is always false here, so the resume path registers the request's callback again.
        updateTaskStateInternal(url, id, isDownload, false);
    }

    /**
     * 根据任务 url 修改任务的状态，并修改任务的回调。
     *
     * @param url        下载链接
     * @param id         下载的id号
     * @param isDownload 下载状态改变之后的状态
     */
    public void updateTaskStateInternal(String url, int id, boolean isDownload, boolean status) {
        // isDownload true pauses: the notifier's resume, a PAUSE mark, then stopTask. false shows
        // the notification again and reruns startDownloadInternal for the stored request, with
        // status passed as registerOnly. Nothing happens if the record is missing or h_2.b returns
        // true for the task.
        AdLog.d("MhDownload", "----updateTask-------" + url);
        a_2 task = DownloadTaskStore.getInstance().getTask(url);

        // Derived from the url alone, so it matches the id used when the notification was first
        // shown.
        int notifyId = NotifyHelper.computeNotifyId(url);
        if (task != null) {
            //获取task 的通知栏对象
            DownloadNotifier downloadTaskInfo = getTaskInfo(task);
            //获取下载的任务信息
            DownloadRecord taskTag = getTaskTag(task);
            NativeAdItem adRequest = getAdRequest(task);
            //任务的通知栏进行修改
            if (downloadTaskInfo != null && adRequest != null) {
                //判断任务是否是下载完成
                if (!h_2.b(task)) {
                    // The resume path passes this builder to showNotification under notifyId.
                    NotificationCompat.Builder builder = downloadTaskInfo.getBuilder();
                    if (isDownload) {
                        //过程中 -- 暂停
                        AdLog.d("MhDownload", "----updateTask-----暂停--");
                        downloadTaskInfo.resume(url);
                        //修改任务的状态
                        markPausedState(task);
                        //停止任务
                        stopTask(task);
                    } else {
                        //过程中 -- 恢复
                        //把要进行恢复的修改一下通知栏
                        downloadTaskInfo.pause(url);
                        AdLog.d("MhDownload", "----updateTask---恢复----");
                        //显示通知栏
                        showNotification(notifyId, builder);
                        //重新开始下载任务
                        startDownloadInternal(adRequest, false, false, status, false);
                    }
                } else {
                    AdLog.w("MhDownload", "----updateTask----下载完成 不需要处理--");
                }
            }

        } else {
            AdLog.d("MhDownload", "==updateTask===else======" + notifyId);
            if (notifyId == -1) {
                return;
            }
            //任务没进行下载之前
            try {
                // With no stored task, the callback and notification for the url are still
                // cleared.
                DownloadCallbackRegistry.getInstance().removeCallback(url, "");
                DownloadManager.getInstance().removeNotification(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在主线程执行任务。
     */
    public void post(Runnable runnable) {
        try {
            // Exceptions from posting are swallowed, so the caller gets no signal that the
            // runnable was not queued.
            mainHandler.post(runnable);
        } catch (Exception e) {
        }
    }

    /**
     * 消息：用于处理 toast 提示。
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so this runs on the UI thread. Only what == 1
        // is handled, casting obj to String for a short Toast; a failed cast or Toast is caught
        // and logged.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        try {
                            String data = (String) msg.obj;
                            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 下载任务通知：显示。
     *
     * @param id  通知编号
     * @param mBuilder 通知构造器
     */
    public final void showNotification(int id, NotificationCompat.Builder mBuilder) {
        // A null builder is ignored; notifying again with an existing id replaces that
        // notification.
        if (mBuilder != null) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, mBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定具体的事件listener，监听回调信息
     *
     * @param task     下载的任务
     * @param taskTag  下载的任务的对象
     * @param request  广告
     * @param url      下载的连接
     * @param pkg      一个apk 的内置包名
     * @param resume   为 true 时不注册回调
     */
    public final void attachTask(a_2 task, DownloadRecord taskTag,
                                 NativeAdItem request, String url, String pkg, boolean resume) {
        // Every stored task gets PAUSE under key 100000, and the record's notifier is passed to
        // o(); taskTag must be non-null whenever task is. When resume is true the callback step is
        // skipped, and otherwise only an enabled callback is registered.
        if (task != null) {
            //暂停
            markPause(task);
            task.o(taskTag.getNotifier());
        }
        if (resume) {
            return;
        }

        try {
            //任务回调, 监听回调信息
            DownloadCallback callBack = request.getDownloadCallback();
            if (callBack != null && callBack.isEnabled()) {
                DownloadCallbackRegistry.getInstance().register(url, pkg, callBack.callbackId, callBack);
            }
        } catch (Exception e) {
        }
    }

    public final DownloadNotifier getTaskInfo(a_2 task) {
        // Returns null when the task carries no DownloadRecord.
        DownloadRecord downloadRecord = getTaskTag(task);
        if (downloadRecord != null) {
            return downloadRecord.getNotifier();
        }
        return null;
    }

    public final NativeAdItem getAdRequest(a_2 task) {
        // The record is read under the task's own c() value, the key used when it was stored; any
        // other tag type gives null.
        Object tag = task.l(task.c());
        if (tag instanceof DownloadRecord) {
            return ((DownloadRecord) tag).getAdInfo();
        }
        return null;
    }

    public final DownloadRecord getTaskTag(a_2 task) {
        Object tag = task.l(task.c());
        if (tag instanceof DownloadRecord) {
            return (DownloadRecord) tag;
        }
        return null;
    }

    public void finishTask(a_2 t, String pkg, int resultCode) {
        // The task leaves the store even when pkg is empty; BannerAdLoader is told only for a
        // non-empty pkg, with task.j() as the url key.
        if (t != null) {
            DownloadTaskStore.getInstance().removeTask(t);
            if (!TextUtils.isEmpty(pkg)) {
                BannerAdLoader.getInstance().onTaskFinished(t.j(), pkg, resultCode);
            }
        }
    }

    public final void stopTask(a_2 t) {
        if (t != null) {
            /**
             * 停止当前任务。
             */
            t.v();
        }
    }

    /**
     * 删除任务文件。
     *
     * @param t 下载任务
     */
    public final void deleteTaskFile(a_2 t) {
        try {
            // The file reference is taken now, but deletion is posted to the main thread and from
            // there handed to the executor from y4.c_2.d(), so it happens after this method
            // returns and a failure is only logged.
            File taskFile = t.w();
            mainHandler.post(new Runnable() {
                public void run() {
                    y4.c_2.d().execute(new Runnable() {
                        public void run() {
                            try {
                                if (taskFile != null) {
                                    taskFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeNotification(String url) {
        try {
            // Uses the same url-derived id as the notification made for this url; any exception is
            // only logged.
            int notifyId = NotifyHelper.computeNotifyId(url);
            AdLog.d("MhDownload", "----removeNotification---id---" + notifyId);
            NotificationManager notificationManager = (NotificationManager)
                    c5.a_2.b(context).getSystemService(Context.NOTIFICATION_SERVICE);
            NotifyHelper.cancelNotify(notificationManager, notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyInstalled(String url, String pkg) {
        // Nothing is reported unless both url and pkg are non-empty.
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(url)) {
            BannerAdLoader.getInstance().onInstalled(url, pkg);
        }
    }
}
