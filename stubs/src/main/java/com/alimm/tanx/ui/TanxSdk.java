// Stand-in for the Tanx ad SDK (com.alimm.tanx): the SDK entry; init with an app id makes it ready.
package com.alimm.tanx.ui;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxCoreSdk;

public class TanxSdk extends TanxCoreSdk {
    public static void init(Context context, TanxConfig config) {
        initialised = context != null && config != null && !TextUtils.isEmpty(config.appId);
    }
}
