// Stand-in for the GDT ad SDK (com.qq.e): a reward video.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.telrolia.stubs.Placeholder;

import java.util.HashMap;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean valid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers on the main looper: an error for an empty slot id, else loaded and cached. */
    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            Placeholder.post(() -> listener.onError(new AdError(5004, "empty pos id")));
            return;
        }
        Placeholder.post(() -> {
            valid = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return valid;
    }

    /** Shows over the activity it was made with; the video plays through at once and rewards. */
    public void showAD() {
        valid = false;
        Placeholder.showFullScreen((Activity) context, posId, () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
        }, () -> listener.onADClick(), () -> listener.onADClose());
    }

    /** No price is set by the request, so 0. */
    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}
