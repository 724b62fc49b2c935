// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): its APK download manager. It hosts the SDK's own parts (ad.install): their download listener, progress notifier and install check are created here by class name as the SDK does; the stand-in downloads nothing (no network), so every task it is given answers with a failed download.
package com.mcto.sspsdk.download;

import android.content.Context;

import com.telrolia.stubs.Placeholder;
import com.telrolia.stubs.ProjectClass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadManager {

    /** The notification action of the SDK's download notifications. */
    public static final String ACTION = "com.mcto.sspsdk.DOWNLOAD";

    private static DownloadManager instance;

    private final AtomicBoolean checkFlag = new AtomicBoolean(true);
    private final TaskDao taskDao = new TaskDao();
    private final Object listener;
    private final Object notifier;

    private DownloadManager(Context context) {
        listener = ProjectClass.create("ad.install.InstallEventListener", new Class<?>[]{DownloadManager.class}, this);
        notifier = ProjectClass.create("ad.install.DownloadNotifier", new Class<?>[]{Context.class, String.class}, context, ACTION);
    }

    /** Made at SDK init, which then checks once for apps its ads brought in (the install check answers false: scan). */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
            Object check = ProjectClass.create("ad.install.InstallResultCallback", new Class<?>[]{DownloadManager.class}, instance);
            Placeholder.post(() -> ProjectClass.call(check, "onResult", false));
        }
    }

    public static synchronized DownloadManager getInstance() {
        return instance;
    }

    public static void reportProgress(DownloadManager manager, String downloadKey, String name, Object progress) {
        ProjectClass.call(manager.notifier, "showProgressNotification", downloadKey, name, progress);
    }

    public static AtomicBoolean getCheckFlag(DownloadManager manager) {
        return manager.checkFlag;
    }

    public static TaskDao getTaskDao(DownloadManager manager) {
        return manager.taskDao;
    }

    public static void notifyInstalled(DownloadManager manager, String downloadKey) {
        ProjectClass.call(manager.notifier, "cancelNotification", downloadKey);
    }

    /**
     * Keeps the task (an app.download2.DownloadTask) and starts it: with no network it fails. The
     * SDK names a task's app by its apk name, which is its package name.
     */
    public void addTask(Object task) {
        taskDao.tasks.add(task);
        retry(task);
    }

    public void retry(Object task) {
        Placeholder.post(() -> ProjectClass.call(listener, "onInstallFailed", ProjectClass.call(task, "getDownloadKey"),
                ProjectClass.call(task, "getApkName"), ProjectClass.call(task, "getApkName")));
    }

    /** The SDK's store of download tasks. */
    public static class TaskDao {
        final List<Object> tasks = new CopyOnWriteArrayList<>();

        @SuppressWarnings("unchecked")
        public <T> List<T> getAll() {
            return new ArrayList<>((List<T>) tasks);
        }

        /** Marks the task installed: its event type becomes 7, as the scanner's progress event. */
        public void markInstalled(String downloadKey) {
            for (Object task : tasks) {
                if (downloadKey != null && downloadKey.equals(ProjectClass.call(task, "getDownloadKey"))) {
                    ProjectClass.call(task, "setDbEventType", 7);
                }
            }
        }
    }
}
