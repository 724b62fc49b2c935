// Stand-in for the ad SDK's relocated OkDownload task (com.galtedor.okdownload.a_2): a thin wrapper handing on to com.liulishuo.okdownload.DownloadTask.
package com.galtedor.okdownload;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

import listener.SpeedDownloadListener;

public class a_2 {
    /** Tag key under which the real task keeps its wrapper, so listeners get the same object. */
    static final int WRAPPER_TAG = Integer.MIN_VALUE;

    final DownloadTask task;

    a_2(DownloadTask task) {
        this.task = task;
        task.addTag(WRAPPER_TAG, this);
    }

    public static a_2 of(DownloadTask task) {
        Object wrapper = task.getTag(WRAPPER_TAG);
        return wrapper instanceof a_2 ? (a_2) wrapper : new a_2(task);
    }

    public DownloadTask unwrap() {
        return task;
    }

    /** The file name. */
    public String a() {
        return task.getFilename();
    }

    /** The task's id. */
    public int c() {
        return task.getId();
    }

    /** The download URL. */
    public String j() {
        return task.getUrl();
    }

    /** Adds a tag. */
    public void k(int key, Object value) {
        task.addTag(key, value);
    }

    /** Reads a tag. */
    public Object l(int key) {
        return task.getTag(key);
    }

    /** Starts the task with the listener. */
    public void o(SpeedDownloadListener listener) {
        h6.b_2.applyPending();
        task.enqueue(listener.asOkDownloadListener());
    }

    /** Cancels the task. */
    public void v() {
        task.cancel();
    }

    /** The target file. */
    public File w() {
        return task.getFile();
    }

    /** The task builder. */
    public static class a_3 {
        private final DownloadTask.Builder builder;

        public a_3(String url, File parent) {
            builder = new DownloadTask.Builder(url, parent);
        }

        /** Connection count. */
        public a_3 a(int count) {
            builder.setConnectionCount(count);
            return this;
        }

        /** File name. */
        public a_3 b(String name) {
            builder.setFilename(name);
            return this;
        }

        /** Callbacks on the main thread. */
        public a_3 c(boolean autoCallbackToUiThread) {
            builder.setAutoCallbackToUIThread(autoCallbackToUiThread);
            return this;
        }

        /** Least time between two progress callbacks, in ms. */
        public a_3 e(int millis) {
            builder.setMinIntervalMillisCallbackProcess(millis);
            return this;
        }

        /** Whether a completed file ends the task without downloading again. */
        public a_3 f(boolean passIfAlreadyCompleted) {
            builder.setPassIfAlreadyCompleted(passIfAlreadyCompleted);
            return this;
        }

        /** Builds the task. */
        public a_2 d() {
            return new a_2(builder.build());
        }
    }
}
