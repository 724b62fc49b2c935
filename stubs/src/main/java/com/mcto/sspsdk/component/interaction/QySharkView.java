// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): its shake icon. The stand-in reads no motion sensor: while started, a tap on the icon counts as a shake, told to the shake listener the SDK's banner hands it (its onShakeTriggered).
package com.mcto.sspsdk.component.interaction;

import android.content.Context;
import android.widget.ImageView;

import com.telrolia.stubs.ProjectClass;

public class QySharkView extends ImageView {
    private Object shakeListener;
    private boolean started;

    public QySharkView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (started && shakeListener != null) {
                ProjectClass.call(shakeListener, "onShakeTriggered");
            }
        });
    }

    public void setShakeParams(int strength, int interval, int timeout) {
    }

    public void setShakeListener(Object listener) {
        shakeListener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
