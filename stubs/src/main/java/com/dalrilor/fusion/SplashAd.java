// Stand-in for the fusion mediation ad SDK's splash ad (com.dalrilor.fusion.SplashAd): a placeholder creative.
package com.dalrilor.fusion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Loads nothing from the network: a loaded ad is a coloured view with the slot id as its text and a
 * skip button. All callbacks arrive on the main looper after the asking call has returned.
 */
public class SplashAd {

    /** The SDK was not initialised. */
    public static final int ERROR_NOT_INITIALIZED = 10000;
    /** The request had no slot id. */
    public static final int ERROR_INVALID_SLOT = 10001;

    private static final long TICK_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adUnitId;
    private final AdListener listener;
    private final long totalTime;
    private boolean loaded;
    private boolean closed;
    private long remaining;
    private FrameLayout adView;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long totalTime) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.totalTime = totalTime;
    }

    public void loadAd(int width, int height) {
        handler.post(() -> {
            if (closed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(ERROR_INVALID_SLOT);
            } else if (!BeiZis.isInitialized()) {
                listener.onAdFailedToLoad(ERROR_NOT_INITIALIZED);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show(ViewGroup container) {
        if (!loaded || closed || container == null) {
            return;
        }
        adView = new FrameLayout(context);
        adView.setBackgroundColor(Color.rgb(255, 204, 102));
        TextView slot = new TextView(context);
        slot.setText(adUnitId);
        slot.setGravity(Gravity.CENTER);
        slot.setTextColor(Color.BLACK);
        slot.setOnClickListener(v -> listener.onAdClicked());
        adView.addView(slot, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(context);
        skip.setText("skip");
        skip.setTextColor(Color.BLACK);
        skip.setOnClickListener(v -> close());
        adView.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> {
                    if (!closed) {
                        listener.onAdShown();
                        remaining = totalTime;
                        tick();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(-1, -1));
    }

    private void tick() {
        if (closed) {
            return;
        }
        if (remaining <= 0) {
            close();
            return;
        }
        listener.onAdTick(remaining);
        remaining -= TICK_MILLIS;
        handler.postDelayed(this::tick, TICK_MILLIS);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        handler.post(listener::onAdClosed);
    }

    public void cancel(Context context) {
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
