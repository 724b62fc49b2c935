package b7;

import android.view.View;

/** Hears a shake of the device while the prompt view it belongs to is shown. */
public abstract class ShakeListener {
    protected final View view;

    public ShakeListener(View view) {
        this.view = view;
    }

    public abstract void onShakeTriggered();
}
