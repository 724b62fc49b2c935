/*
 * Keeps the process-wide set of download tasks in one ConcurrentHashMap. addTask files a task
 * under task.j(), and lookups and removals use the url, so the two must match for a task to be
 * found. getTask and removeTaskByUrl return null for an empty url without reading the map.
 */
package com.galtedor.adsdk.download;

import android.text.TextUtils;

import app.permission.AdLog;
import com.galtedor.okdownload.a_2;
import com.galtedor.okdownload.h_2;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskStore {

    public ConcurrentHashMap<String, a_2> tasks = new ConcurrentHashMap<String, a_2>();

    public static class DownloadTaskStoreHolder {
        public static final DownloadTaskStore INSTANCE = new DownloadTaskStore();
        public static DownloadTaskStore getInstance(){
            return INSTANCE;
        }
    }

    public static DownloadTaskStore getInstance(){
        return DownloadTaskStoreHolder.getInstance();
    }

    public void addTask(a_2 task) {
        if (task != null) {
            AdLog.d("MhDownload", "---addTask----" + task.a()+ "   task=" + task);
            // A second task with the same j() value replaces the first.
            tasks.put(task.j(), task);
        }
    }

    public a_2 getTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            return tasks.get(url);
        }
        return null;
    }

    public a_2 removeTaskByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return tasks.remove(url);
        }
        return null;
    }

    public boolean containsTask(String url) {
        // Unlike getTask there is no empty check, and a null url makes ConcurrentHashMap throw
        // NullPointerException.
        return tasks.containsKey(url);
    }

    /**
     * 获取指定下载任务状态的结果
     */
    public h_2.a_2 getTaskStatus(String url) {
        // UNKNOWN is also the answer for an empty url or a url with no stored task.
        a_2 downloadTask = getTask(url);
        if(downloadTask != null){
            return h_2.a(downloadTask);
        }
        return h_2.a_2.UNKNOWN;
    }

    public void removeTask(a_2 t) {
        if (t != null) {
            tasks.remove(t.j());
        }
    }
}
