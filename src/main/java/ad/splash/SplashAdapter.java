/*
 * Defines the contract for one splash-ad source: load with a config and callback, show into a
 * container, release, and expose a request id and price.
 */
package ad.splash;

import android.view.View;
import android.view.ViewGroup;

import core.AdAdapter;
import model.AdConfig;

import ad.request.AdLifecycleListener;

public interface SplashAdapter extends AdAdapter, AdLifecycleListener {
    void load(AdConfig adParams, SplashAdCallback callback);
    void show(ViewGroup adContainer, View skipView);
    String getRequestId();
    void release();
    int getPrice3();
}
