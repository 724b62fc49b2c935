// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): the SDK's own container (NativeAdvanceContainer).
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdvanceContainer extends FrameLayout {
    public NativeAdvanceContainer(Context context) {
        super(context);
    }
}
