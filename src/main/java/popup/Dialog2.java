package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A popup window over the screen that dims what lies behind it while shown. */
public class Dialog2 {
    private final Context context;
    private final PopupWindow popup;
    private final float backgroundAlpha;

    Dialog2(Builder builder) {
        this.context = builder.context;
        this.backgroundAlpha = builder.backgroundAlpha;
        popup = new PopupWindow(builder.contentView, builder.width, builder.height == -1
                ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.height, builder.focusable);
        popup.setOutsideTouchable(builder.outsideTouchable);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public Dialog2 showAsDropDown(View anchor, int x, int y) {
        setWindowAlpha(backgroundAlpha);
        popup.showAsDropDown(anchor, x, y);
        return this;
    }

    public void dismiss() {
        popup.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private boolean focusable;
        private float backgroundAlpha = 1f;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Dialog2 create() {
            return new Dialog2(this);
        }
    }
}
