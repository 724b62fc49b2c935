package ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent view laid over an ad's container: it tells its callback when the container is
 * first shown on screen while active, and keeps the point of the latest touch on the container
 * (container coordinates), which it lets through to the views below.
 */
public class OverlayView extends View {

    /** What the overlay sees of its container's window. */
    public interface OverlayCallback {
        void onWindowFocusChanged(boolean hasFocus);

        void onAttached();

        void onDetached();

        void onShown(OverlayConfig config);
    }

    private final OverlayConfig config;
    private final Rect visibleRect = new Rect();
    private OverlayCallback callback;
    private boolean active;
    private boolean shown;
    private float touchX = -999, touchY = -999;

    public OverlayView(Context context, OverlayConfig config) {
        super(context);
        this.config = config;
    }

    public void setOverlayCallback(OverlayCallback callback) {
        this.callback = callback;
    }

    /** Only an active overlay reports its container shown. */
    public void setActive(boolean active) {
        this.active = active;
        checkShown();
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public void release() {
        active = false;
        callback = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onDetached();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (callback != null) {
            callback.onWindowFocusChanged(hasWindowFocus);
        }
        checkShown();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        checkShown();
    }

    /** The container counts as shown once the overlay is on screen with some visible area. */
    private void checkShown() {
        if (!active || shown || callback == null || !isShown() || !getGlobalVisibleRect(visibleRect)
                || visibleRect.isEmpty()) {
            return;
        }
        shown = true;
        callback.onShown(config);
    }
}
