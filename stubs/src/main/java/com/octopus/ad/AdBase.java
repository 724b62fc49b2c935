// Stand-in for the Octopus ad SDK (com.octopus.ad): what the ad types share: load checks, price (0 here), extra info and bid notices.
package com.octopus.ad;

import android.text.TextUtils;

import com.telrolia.stubs.Placeholder;

import java.util.HashMap;
import java.util.Map;

abstract class AdBase implements IBidding {
    final String adId;
    boolean loaded;

    AdBase(String adId) {
        this.adId = adId;
    }

    public void openAdInNativeBrowser(boolean open) {
    }

    /** Answers on the main looper: the error for no init or an empty ad id, else the load. */
    void answer(Runnable onLoaded, Runnable onError) {
        Placeholder.post(() -> {
            if (!Octopus.isInitialised() || TextUtils.isEmpty(adId)) {
                onError.run();
                return;
            }
            loaded = true;
            onLoaded.run();
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public int getPrice() {
        return 0;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    @Override
    public void sendWinNotice(int price) {
    }

    @Override
    public void sendLossNotice(int winPrice, int reason) {
    }

    public void destroy() {
        loaded = false;
    }
}
