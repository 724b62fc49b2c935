// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the ad client.
package com.mcto.sspsdk;

import android.content.Context;

public class QyClient {
    public IQYNative createAdNative(Context context) {
        return new IQYNative(context);
    }
}
