// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): the SDK entry; init answers on the main looper and turns down an app id that is not a number.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;
import com.telrolia.stubs.Placeholder;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private boolean initialised;
    private InitParams initParams;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        initParams = params;
        Placeholder.post(() -> {
            if (context == null || TextUtils.isEmpty(appId) || !TextUtils.isDigitsOnly(appId)) {
                listener.onFailed("bad app id");
                return;
            }
            initialised = true;
            listener.onSuccess();
        });
    }

    public boolean isInitialised() {
        return initialised;
    }

    public InitParams getInitParams() {
        return initParams;
    }

    public int getSdkVerCode() {
        return 0;
    }
}
