package com.galtedor.adsdk.video;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.shape.ShapeType;
import com.galtedor.adsdk.view.interact.RewardInteractLayout;

import adconfig.TypeInfo;
import app.image.ShapedImageLoadTask;
import app.interact.InteractClickListener;

/**
 * The reward screen's treasure box: the ad's texts over a shake prompt. A shake, a tap on the
 * action (or anywhere on the prompt when the whole box clicks) opens the ad through onShake with
 * the touch's start and end points (-999 for a shake); the close mark cancels.
 */
public class ShakeDialog extends Dialog {
    public ShakeListener listener;
    public RewardInteractLayout interactLayout;
    public float downX = -999F;
    public float downY = -999F;

    public interface ShakeListener {
        void onShakeStart();

        void onShake(float startX, float startY, float endX, float endY);

        void onCancel();
    }

    public ShakeDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.mh_dialog_reward_shake_layout);
        interactLayout = findViewById(R.id.mh_shake_interact);
        interactLayout.setOtherClickListener(new InteractClickListener() {
            @Override
            public void onPointClick(View view, int downX, int downY, int upX, int upY) {
                onClick(view, downX, downY, upX, upY);
            }

            @Override
            public void onClick(View view, int downX, int downY, int upX, int upY) {
                open(downX, downY, upX, upY);
            }

            @Override
            public void onShake(View view, boolean shaken, float x, float y, float strength) {
                if (listener != null) {
                    listener.onShakeStart();
                }
                open(-999F, -999F, -999F, -999F);
            }
        });
        View actionView = findViewById(R.id.mh_shake_action);
        actionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    open(downX, downY, event.getX(), event.getY());
                }
                return true;
            }
        });
        findViewById(R.id.mh_shake_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public final void open(float startX, float startY, float endX, float endY) {
        dismiss();
        if (listener != null) {
            listener.onShake(startX, startY, endX, endY);
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /** The reward line shows only when a click still earns the reward. */
    public void bind(String title, String text, String iconUrl, String actionText, boolean clickAll, boolean reward) {
        new ShapedImageLoadTask((ImageView) findViewById(R.id.mh_shake_icon)).loadWithShape(iconUrl, ShapeType.Round);
        ((TextView) findViewById(R.id.mh_shake_title)).setText(title);
        ((TextView) findViewById(R.id.mh_shake_desc)).setText(text);
        ((TextView) findViewById(R.id.mh_shake_action)).setText(actionText);
        findViewById(R.id.mh_shake_reward).setVisibility(reward ? View.VISIBLE : View.GONE);
        interactLayout.setData(new TypeInfo(3, 0, 0), null, getContext().getString(R.string.mh_click_ad_msg), clickAll);
    }
}
