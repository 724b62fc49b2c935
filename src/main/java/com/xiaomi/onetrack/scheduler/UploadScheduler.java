/*
 * Runs uploads on one background thread. A lazily created singleton starts a HandlerThread and
 * attaches an UploadHandler to its looper. Any message that reaches the handler runs
 * UploadWorker.uploadPending on that thread, whatever its what value. scheduleUpload(true)
 * replaces a pending message 0 with one due in 1000 ms. uploadNow leaves a pending message in
 * place, and otherwise posts one after a delay taken from RetryPolicy.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.cache.RetryPolicy;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.s.s.s_2;

public class UploadScheduler {
    private static final String TAG = s_2.d(new byte[]{}, "");
    private static volatile UploadScheduler instance;
    private UploadHandler handler;

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Removing before sending keeps at most one message per what in the queue, and the new
         * delay replaces the old one.
         */
        private void enqueue(int what, long delay) {
            removeMessages(what);
            Logger.debug(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, "") + what + s_2.d(new byte[]{}, "") + delay);
            sendEmptyMessageDelayed(what, delay);
        }

        /**
         * Unlike enqueue, this keeps an existing message and its timing rather than resetting it.
         */
        public void schedule(int what) {
            if (hasMessages(what)) {
                Logger.debug(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, "") + what);
                return;
            }
            long delay = RetryPolicy.getDelay(what);
            Logger.debug(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, "") + what + s_2.d(new byte[]{}, "") + delay);
            enqueue(what, delay);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Logger.debug(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, "") + message.what);
            // This runs synchronously on the handler thread, so messages that arrive meanwhile
            // wait until the upload pass returns.
            UploadWorker.uploadPending();
        }

        public static void scheduleDelayed(UploadHandler uploadHandler, int what, long delay) {
            uploadHandler.enqueue(what, delay);
        }
    }

    private UploadScheduler() {
        HandlerThread handlerThread = new HandlerThread(s_2.d(new byte[]{}, ""));
        handlerThread.start();
        this.handler = new UploadHandler(handlerThread.getLooper());
    }

    /**
     * The volatile field plus the second null check inside the lock mean that only one instance,
     * and so only one HandlerThread, is created.
     */
    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Passing false does nothing. Calling it again within the second pushes the upload back by
     * another 1000 ms.
     */
    public void scheduleUpload(boolean enabled) {
        if (enabled) {
            UploadHandler handler = this.handler;
            if (handler != null) {
                UploadHandler.scheduleDelayed(handler, 0, 1000L);
            }
        }
    }

    public void uploadNow() {
        this.handler.schedule(0);
    }
}
