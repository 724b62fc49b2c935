/*
 * Lets the overlay drive the ad's visibility: when the overlay is shown, this sets bit 0x1 in the
 * interaction flags and calls onViewVisible. Other window events do nothing.
 */
package app.nativead;

import ui.OverlayConfig;
import ui.OverlayView;

class WindowCallback implements OverlayView.OverlayCallback {

    private final NativeAdBase base;

    WindowCallback(NativeAdBase base) {
        this.base = base;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void onShown(OverlayConfig config) {
        base.interactionFlags |= 0x1;
        base.onViewVisible();
    }
}
