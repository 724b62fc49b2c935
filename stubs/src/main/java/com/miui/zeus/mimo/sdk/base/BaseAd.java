// Stand-in for the Mimo ad SDK (com.miui.zeus.mimo.sdk): the base of the ad types: extra info (the price, 0 here) and the bid notices.
package com.miui.zeus.mimo.sdk.base;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.telrolia.stubs.Placeholder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAd {
    protected ADParams params;

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", 0L);
        return info;
    }

    public void sendWinNotice(long price) {
    }

    public void sendLossNotice(long price, int reason) {
    }

    public void destroy() {
        params = null;
    }

    /** Answers on the main looper: the error for no init or an empty up id, else the load. */
    protected void answer(ADParams adParams, Runnable onLoaded, ErrorAnswer onError) {
        params = adParams;
        Placeholder.post(() -> {
            if (!MimoSdk.isSdkReady() || adParams == null || TextUtils.isEmpty(adParams.getUpId())) {
                onError.fail(-1, "no init or empty up id");
                return;
            }
            onLoaded.run();
        });
    }

    protected interface ErrorAnswer {
        void fail(int code, String message);
    }
}
