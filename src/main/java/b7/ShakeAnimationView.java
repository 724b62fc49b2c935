package b7;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/** The swipe prompt: a hand mark sliding from side to side while started. */
public class ShakeAnimationView extends View implements ShakeView {
    private ObjectAnimator animator;

    public ShakeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        setBackground(mark);
    }

    @Override
    public void start() {
        stop();
        animator = ObjectAnimator.ofFloat(this, "translationX", -40f, 40f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
