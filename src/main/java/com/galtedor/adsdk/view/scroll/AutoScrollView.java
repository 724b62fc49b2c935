package com.galtedor.adsdk.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows its lines one after another, a new one every two seconds, until stopped. */
public class AutoScrollView extends TextView {
    static final long STEP_MS = 2000;
    private final List<String> lines = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (lines.isEmpty()) {
                return;
            }
            setText(lines.get(index % lines.size()));
            index++;
            postDelayed(this, STEP_MS);
        }
    };

    public AutoScrollView(Context context) {
        super(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLines(List<String> lines) {
        stopScroll();
        this.lines.clear();
        this.lines.addAll(lines);
        index = 0;
        post(next);
    }

    public void stopScroll() {
        removeCallbacks(next);
    }
}
