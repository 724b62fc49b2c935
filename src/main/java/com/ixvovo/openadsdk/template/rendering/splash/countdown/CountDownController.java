package com.ixvovo.openadsdk.template.rendering.splash.countdown;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts whole seconds down on the main thread, showing them in a text view: each second it
 * tells the tick listener, and at 0 it runs the finish action once. Pause and stop keep the
 * seconds left; start and resume go on from there.
 */
public class CountDownController {

    public interface OnTickListener {
        void onTick(int secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final TextView textView;

    private final Runnable onFinish;

    private final OnTickListener tickListener;

    private int secondsLeft;

    private boolean running;

    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            secondsLeft--;
            show();
            if (secondsLeft <= 0) {
                running = false;
                finished = true;
                onFinish.run();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownController(TextView textView, int seconds, Runnable onFinish, OnTickListener tickListener) {
        this.textView = textView;
        this.secondsLeft = seconds;
        this.onFinish = onFinish;
        this.tickListener = tickListener;
    }

    private void show() {
        if (textView != null) {
            textView.setText(String.valueOf(Math.max(secondsLeft, 0)));
        }
        if (tickListener != null) {
            tickListener.onTick(secondsLeft);
        }
    }

    public void start() {
        if (running || finished) {
            return;
        }
        running = true;
        show();
        handler.postDelayed(tick, 1000);
    }

    public void resume() {
        start();
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
    }
}
