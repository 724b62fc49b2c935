package app.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.view.imageview.ShakeImageView;

/** The "shake your phone" prompt: a rocking phone icon and its text. */
public class ShakeGuideView extends LinearLayout {
    public ShakeImageView iconView;
    public TextView textView;

    public ShakeGuideView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        iconView = new ShakeImageView(context);
        iconView.setImageResource(R.drawable.mh_sdk_status_download);
        addView(iconView);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView);
    }

    /** The icon stands beside the text when horizontal, above it otherwise. */
    public void bindText(String text, boolean horizontal) {
        setOrientation(horizontal ? HORIZONTAL : VERTICAL);
        textView.setText(text);
        iconView.startShakeAnim();
    }
}
