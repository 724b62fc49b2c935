package event;

import android.view.View;

/** What an interactive ad layout tells its host: where it was laid out, where a touch ended, how long it was seen. */
public interface ViewEventListener {
    void onViewLayout(View view, int left, int top, int right, int bottom);

    void onTouchUp(View view, int left, int top, int right, int bottom);

    void onViewVisibilityChanged(View view, boolean visible, float totalVisibleTime, float totalInvisibleTime, float visibleRatio);
}
