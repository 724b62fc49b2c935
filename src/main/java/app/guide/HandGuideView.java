package app.guide;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.galtedor.adsdk.R;

/** The hand that shows where to tap: it presses in and out once started. */
public class HandGuideView extends ImageView {

    public HandGuideView(Context context) {
        super(context);
        setImageResource(R.drawable.mh_hand_guide);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void start() {
        ScaleAnimation press = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(600);
        press.setRepeatMode(Animation.REVERSE);
        press.setRepeatCount(Animation.INFINITE);
        startAnimation(press);
    }
}
