// Support of the ad SDK stand-ins (not a stand-in itself): the placeholder creative and the main-looper answers they share.
package com.telrolia.stubs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Placeholder {

    /** The tag of every placeholder creative, to find it in a view tree. */
    public static final String TAG = "ad-placeholder";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Answers later on the main looper, never before the asking call returns. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    /**
     * A plain coloured view with the slot id as its text: onShow once it is attached, onClick when it
     * is clicked, onClose when its close mark is clicked (the view then leaves its parent).
     */
    public static FrameLayout view(Context context, String slotId, final Runnable onShow, final Runnable onClick, final Runnable onClose) {
        final FrameLayout root = new FrameLayout(context) {
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown && onShow != null) {
                    shown = true;
                    post(onShow);
                }
            }
        };
        root.setTag(TAG);
        root.setBackgroundColor(Color.rgb(0x3F, 0x6E, 0xB5));
        TextView label = new TextView(context);
        label.setText(slotId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.run();
            }
        });
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            if (onClose != null) {
                onClose.run();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    /** Shows a full-screen placeholder over the activity's content. */
    public static FrameLayout showFullScreen(Activity activity, String slotId, Runnable onShow, Runnable onClick, Runnable onClose) {
        FrameLayout view = view(activity, slotId, onShow, onClick, onClose);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
