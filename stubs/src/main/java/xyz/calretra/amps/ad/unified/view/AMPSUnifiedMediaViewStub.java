// Stand-in for the AMPS mediation core (xyz.calretra.amps): the app's slot for a native ad's media view.
package xyz.calretra.amps.ad.unified.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AMPSUnifiedMediaViewStub extends FrameLayout {

    public AMPSUnifiedMediaViewStub(Context context) {
        super(context);
    }
}
