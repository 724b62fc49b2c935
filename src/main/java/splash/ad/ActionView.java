package splash.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The action strip of a rectify splash: a title and an action button; a tap goes to its click
 * listener.
 */
public abstract class ActionView extends LinearLayout {
    public final TextView titleView;
    public final TextView actionView;
    public boolean downloadStyle;
    public ActionClickListener eventListener;

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr, String action) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionView = new TextView(context);
        actionView.setTextColor(Color.WHITE);
        actionView.setText(action);
        addView(actionView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick(v);
                }
            }
        });
    }
}
