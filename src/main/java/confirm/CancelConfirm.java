package confirm;

import android.view.View;

/** The "cancel the download?" popup's answers. */
public class CancelConfirm {

    public interface DialogCallbacks {
        void onConfirm(View view);

        void onCancel(View view);
    }
}
