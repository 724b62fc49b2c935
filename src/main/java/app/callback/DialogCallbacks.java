package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.galtedor.adsdk.R;

/** Asks whether to cancel a running download: positive cancels it, negative goes on. */
public class DialogCallbacks extends Dialog {
    public DialogClickListener clickListener;

    public interface DialogClickListener {
        void onPositive(View view);

        void onNegative(View view);
    }

    public DialogCallbacks(Activity activity) {
        super(activity);
    }

    public void setClickListener(DialogClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_download_cancel_confirm_layout);
        findViewById(R.id.mh_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPositive(view);
                }
            }
        });
        findViewById(R.id.mh_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onNegative(view);
                }
            }
        });
    }
}
