package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The controls laid over a feed video: a mute toggle at the top right and the time left at the
 * top left.
 */
public class VideoControlLayout extends FrameLayout {
    private final TextView muteView;
    private final TextView timeView;

    public VideoControlLayout(Context context) {
        super(context);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        muteView = new TextView(context);
        muteView.setTextColor(Color.WHITE);
        addView(muteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setMute(true);
    }

    public void setMute(boolean mute) {
        muteView.setText(mute ? "\uD83D\uDD07" : "\uD83D\uDD0A");
        muteView.setContentDescription(mute ? "unmute" : "mute");
    }

    public void setOnMuteClickListener(OnClickListener listener) {
        muteView.setOnClickListener(listener);
    }

    public void setTimeText(String text) {
        timeView.setText(text);
    }
}
