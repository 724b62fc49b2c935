package u7;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The reasons a user may give for closing an ad, in a popup at the close icon. */
public class FeedbackPopup {
    private static final String[] REASONS = {"不感兴趣", "内容质量差", "看过了"};

    private final Context context;
    private OnFeedbackListener listener;

    public FeedbackPopup(Context context) {
        this.context = context;
    }

    public FeedbackPopup setOnFeedbackListener(OnFeedbackListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < REASONS.length; i++) {
            final int reason = i;
            TextView item = new TextView(context);
            item.setText(REASONS[i]);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onFeedback(reason, REASONS[reason]);
                    }
                }
            });
            list.addView(item);
        }
        popup.showAsDropDown(anchor);
    }

    public interface OnFeedbackListener {
        void onFeedback(int reason, String message);
    }
}
