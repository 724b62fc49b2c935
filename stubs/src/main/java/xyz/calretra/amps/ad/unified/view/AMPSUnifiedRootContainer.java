// Stand-in for the AMPS mediation core (xyz.calretra.amps): the app's root container of a self-rendered native ad.
package xyz.calretra.amps.ad.unified.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AMPSUnifiedRootContainer extends FrameLayout {

    public AMPSUnifiedRootContainer(Context context) {
        super(context);
    }
}
