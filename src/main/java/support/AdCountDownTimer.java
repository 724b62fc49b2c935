package support;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can pause and resume: onTick every second with the time
 * left, onFinish once at the end.
 */
public abstract class AdCountDownTimer {
    private static final long TICK = 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private long endAt;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining = endAt - SystemClock.elapsedRealtime();
            if (remaining <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(remaining);
            handler.postDelayed(this, Math.min(TICK, remaining));
        }
    };

    public AdCountDownTimer(long millis) {
        this.remaining = millis;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public AdCountDownTimer start() {
        resume();
        return this;
    }

    public void pause() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            remaining = endAt - SystemClock.elapsedRealtime();
        }
    }

    public void resume() {
        if (!running && remaining > 0) {
            running = true;
            endAt = SystemClock.elapsedRealtime() + remaining;
            handler.postDelayed(tick, Math.min(TICK, remaining));
        }
    }
}
