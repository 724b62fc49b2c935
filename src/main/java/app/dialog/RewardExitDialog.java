/*
 * Shows a centered dialog asking whether to leave a rewarded flow, with a message that carries a
 * seconds countdown. onCreate inflates the layout, sizes the window and wires the two buttons.
 * updateCountdown rewrites the message, and it has an effect only after onCreate has set
 * messageView.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.R;

public class RewardExitDialog extends Dialog {
    public RewardExitListener listener;
    public TextView messageView;

    public interface RewardExitListener {
        void onContinue();
        void onCancel();
    }

    public RewardExitDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Formats mh_reward_exit_msg with the seconds left, clamping zero or negative input to 0:
     * updateCountdown(-2) shows the same text as updateCountdown(0). Before onCreate the call does
     * nothing.
     */
    public void updateCountdown(int seconds) {
        if(messageView != null) {
            String text;
            if(seconds > 0) {
                text = getContext().getResources().getString(R.string.mh_reward_exit_msg, seconds);
            } else {
                text = getContext().getResources().getString(R.string.mh_reward_exit_msg, 0);
            }
            messageView.setText(text);
        }
    }

    public void setListener(RewardExitListener listener) {
        this.listener = listener;
    }

    public static RewardExitListener getListener(RewardExitDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mh_dialog_reward_exit_layout);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Truncated by the int cast: a 720 px wide display gives 604 px.
        attributes.width = (int) (point.x * 0.84);
        getWindow().setAttributes(attributes);

        messageView = findViewById(R.id.mh_message_tv);

        // The mh_cancel view reports onContinue and the mh_ok view reports onCancel. Both are
        // dropped when no listener is set.
        View cancelBtn = findViewById(R.id.mh_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getListener(RewardExitDialog.this) != null) {
                    getListener(RewardExitDialog.this).onContinue();
                }
            }
        });
        View okBtn = findViewById(R.id.mh_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getListener(RewardExitDialog.this) != null) {
                    getListener(RewardExitDialog.this).onCancel();
                }
            }
        });
    }
}
