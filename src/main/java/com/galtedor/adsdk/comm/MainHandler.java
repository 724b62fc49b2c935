package com.galtedor.adsdk.comm;

import android.os.Handler;
import android.os.Looper;

/** The ad code's main-looper handler. */
public final class MainHandler {

    private static final MainHandler INSTANCE = new MainHandler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
