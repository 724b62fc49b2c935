package listener;

import android.view.View;

import com.mcto.sspsdk.constant.ClickType;

/**
 * A click or close on an iQiyi SDK ad view: what was touched, where, and what kind of click it is.
 */
public class AdEvent {
    private final View view;
    private final int[] viewBounds;
    private final ClickType clickType;
    private final float[] rawPosition;
    private final float[] touchPosition;
    private int progress;
    private int downloadStatus;

    private AdEvent(Builder builder) {
        view = builder.view;
        viewBounds = builder.viewBounds;
        clickType = builder.clickType;
        rawPosition = builder.rawPosition;
        touchPosition = builder.touchPosition;
    }

    public View getView() {
        return view;
    }

    public int[] getViewBounds() {
        return viewBounds;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public float[] getRawPosition() {
        return rawPosition;
    }

    /** Down x, down y, up x, up y in the view. */
    public float[] getTouchPosition() {
        return touchPosition;
    }

    /** The download's progress and status at the event, when the ad has a download button. */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getProgress() {
        return progress;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public static class Builder {
        private View view;
        private int[] viewBounds;
        private ClickType clickType;
        private float[] rawPosition;
        private float[] touchPosition;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setViewBounds(int[] viewBounds) {
            this.viewBounds = viewBounds;
            return this;
        }

        public Builder setClickType(ClickType clickType) {
            this.clickType = clickType;
            return this;
        }

        public Builder setRawPosition(float x, float y) {
            this.rawPosition = new float[]{x, y};
            return this;
        }

        public Builder setTouchPosition(float downX, float downY, float upX, float upY) {
            this.touchPosition = new float[]{downX, downY, upX, upY};
            return this;
        }

        public Builder clickType(ClickType clickType) {
            return setClickType(clickType);
        }

        public Builder view(View view) {
            return setView(view);
        }

        public Builder location(int[] viewBounds) {
            return setViewBounds(viewBounds);
        }

        public Builder downPosition(float x, float y) {
            return setRawPosition(x, y);
        }

        public Builder touchPosition(float downX, float downY, float upX, float upY) {
            return setTouchPosition(downX, downY, upX, upY);
        }

        public AdEvent build() {
            return new AdEvent(this);
        }
    }
}
