package com.galtedor.adsdk.view.interact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import adconfig.AdDimension;
import adconfig.TypeInfo;
import app.interact.InteractClickListener;

/**
 * The reward screen's interaction prompt: a pulsing text over the video. A tap clicks when the
 * layout is clickable; with the shake effect (type 3) a shake at the effect's speed (level, at
 * least 15) shakes while the layout is attached.
 */
public class RewardInteractLayout extends FrameLayout implements SensorEventListener {
    public InteractClickListener otherClickListener;
    public InteractAnimationListener animationListener;
    public TypeInfo effect;
    public AdDimension adSize;
    public boolean clickable;
    public TextView textView;
    public ObjectAnimator animator;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastEventTime;

    public interface InteractAnimationListener {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationRepeat(Animator animator);
    }

    public RewardInteractLayout(Context context) {
        super(context);
    }

    public RewardInteractLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOtherClickListener(InteractClickListener listener) {
        this.otherClickListener = listener;
    }

    public void setInteractAnimationListener(InteractAnimationListener listener) {
        this.animationListener = listener;
    }

    public void setData(TypeInfo effect, AdDimension adSize, String text, boolean clickable) {
        this.effect = effect;
        this.adSize = adSize;
        this.clickable = clickable;
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setTextColor(Color.WHITE);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        textView.setText(text);
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0.5f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationRepeat(animation);
                }
            }
        });
        animator.start();
        if (isAttachedToWindow()) {
            registerShake();
        }
    }

    public final void registerShake() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (effect != null && effect.type == 3 && sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerShake();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    /** The change of acceleration per second since the last reading, against the effect's speed. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (lastEventTime > 0 && now > lastEventTime) {
            double speed = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ)) * 1000 / (now - lastEventTime);
            if (speed >= Math.max(effect.level, 15) && otherClickListener != null) {
                otherClickListener.onShake(this, true, x, y, (float) speed);
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        lastEventTime = now;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && otherClickListener != null) {
            otherClickListener.onClick(this, (int) downX, (int) downY, (int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
