/*
 * Reward-video adapter contract: load with a config and listener, show on a context, release, and
 * expose a bid price and request id.
 */
package ad.reward;

import android.content.Context;

import ad.request.AdLifecycleListener;

import core.AdAdapter;
import model.AdConfig;

public interface RewardAdapter extends AdAdapter, AdLifecycleListener {
    void load(AdConfig providerConfig, RewardAdListener listener);
    void show(Context context);
    void release();
    int getBidPrice5();
    String getRequestId();
}
