package com.galtedor.adsdk.comm;

import android.os.Handler;
import android.os.Looper;

/** The ad code's main-looper handler: b posts, c posts after a delay, d removes. */
public final class h1_2 {

    private static final h1_2 INSTANCE = new h1_2();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static h1_2 a() {
        return INSTANCE;
    }

    public void b(Runnable runnable) {
        handler.post(runnable);
    }

    public void c(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void d(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
