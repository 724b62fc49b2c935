package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can be paused and resumed: it is made paused, resume starts
 * or continues it, pause keeps the time left. Ticks every interval with the time left, then finishes.
 */
public class CountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private long remaining;
    private long lastResume;
    private boolean running;
    private CountDownCallback callback = new CountDownCallback();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            remaining = Math.max(0, remaining - (now - lastResume));
            lastResume = now;
            if (remaining <= 0) {
                running = false;
                callback.onFinish();
                return;
            }
            callback.onTick(remaining);
            handler.postDelayed(this, Math.min(interval, remaining));
        }
    };

    public CountDownTimer(long millisInFuture, long interval) {
        this.remaining = millisInFuture;
        this.interval = interval;
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    public void resume() {
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        lastResume = SystemClock.elapsedRealtime();
        callback.onTick(remaining);
        handler.postDelayed(tick, Math.min(interval, remaining));
    }

    public void pause() {
        if (!running) {
            return;
        }
        handler.removeCallbacks(tick);
        remaining = Math.max(0, remaining - (SystemClock.elapsedRealtime() - lastResume));
        running = false;
    }
}
