/*
 * Inflates a fixed layout into this frame, and startAnimations then looks up five child views by
 * id and animates them together. The top view rises while swinging, the two bottom views pulse in
 * scale, and the two center views slide up and outward. Each animate method first clears any
 * running animation on its view, so calling startAnimations again restarts the effect instead of
 * stacking it.
 */
package com.galtedor.adsdk.view.am;

import annotation.NonNullParam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.adsdk.R;

public class GifOpenView extends FrameLayout {

    /**
     * Each view field stays null until startAnimations looks it up. It also stays null if the
     * inflated layout lacks that id.
     */
    public View topView;
    public View bottomLeftView;
    public View bottomRightView;
    public View centerLeftView;
    public View centerRightView;

    public GifOpenView(@NonNullParam @NonNull Context context) {
        super(context);
        initView(context);
    }

    public GifOpenView(@NonNullParam @NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GifOpenView(@NonNullParam @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Passing this view as root with attachToRoot true places the inflated children directly
        // under this frame, so findViewById on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.mh_anim_gif_open, this, true);
    }

    /**
     * Null views are skipped by the animate methods. Any other exception stops the remaining steps
     * and is swallowed.
     */
    public void startAnimations() {
        try {
            topView = findViewById(R.id.mh_gift_top);
            animateGiftTop(topView);
            bottomLeftView = findViewById(R.id.mh_gift_center_bl);
            bottomRightView = findViewById(R.id.mh_gift_center_br);
            pulseScale(bottomLeftView, 300);
            // With the repeat settings in pulseScale, 300 gives 900 ms in total and 250 gives 750
            // ms, so the two pulses fall out of step.
            pulseScale(bottomRightView, 250);
            centerLeftView = findViewById(R.id.mh_gift_center_cl);
            centerRightView = findViewById(R.id.mh_gift_center_cr);
            animateToLeftUp(centerLeftView);
            animateToRightUp(centerRightView);
        } catch (Exception e) {

        }
    }

    /**
     * 飞到左上角
     */
    public final void animateToLeftUp(View startView) {

        if (startView != null) {
            startView.clearAnimation();
        }

        // Offsets are fractions of the view's own size. A 100 by 80 px view ends 30 px left of and
        // 32 px above where it started.
        Animation SToLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.3f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.4f);

        SToLeft.setDuration(400);
        // Fill-after keeps the view drawn at the shifted spot after the run ends. Its layout
        // position does not change.
        SToLeft.setFillAfter(true);
        if (startView != null) {
            startView.startAnimation(SToLeft);
        }
    }

    public final void pulseScale(View view, int duration) {
        if (view != null) {
            view.clearAnimation();
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.9f, 1f,
                0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(duration);
        // Two repeats in reverse mode give three passes (grow, shrink, grow), so the view ends at
        // full size after three times the duration.
        scaleAnimation.setRepeatCount(2);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        if (view != null) {
            view.startAnimation(scaleAnimation);
        }
    }

    public final void animateToRightUp(View view) {
        if (view != null) {
            view.clearAnimation();
        }
        // Mirrors animateToLeftUp toward the right over 500 ms. A 100 px wide view ends 30 px to
        // the right.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.3f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.4f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        if (view != null) {
            view.startAnimation(animation);
        }
    }

    public final void animateGiftTop(View view) {
        if (view != null) {
            view.clearAnimation();
        }

        // 创建动画集合（上浮 + 摆动）
        AnimationSet animationSet = new AnimationSet(true);

        // 上浮动画（Y轴平移）
        Animation moveUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.6f
        );
        moveUp.setDuration(1000);

        // 摆动动画（Z轴旋转）
        Animation swing = new RotateAnimation(
                0f, 15f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        swing.setDuration(700);
        // The 15-degree swing about the center runs from 600 to 1300 ms and overlaps the last 400
        // ms of the rise. The set sets no duration of its own, so each child keeps its own timing.
        swing.setStartOffset(600);

        // Fill-after on the set holds both the raised position and the tilt once the set ends.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(moveUp);
        animationSet.addAnimation(swing);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (view != null) {
            view.startAnimation(animationSet);
        }
    }

}
