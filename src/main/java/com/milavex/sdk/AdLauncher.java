/*
 * Shows image or video ads full screen: show starts an AdSession when the listener tracks
 * lifecycle, records the show, and opens BaseAdActivity as a reward or interstitial screen. The
 * session field links show to release, which stops and clears it.
 */
package com.milavex.sdk;

import android.content.Context;
import android.os.Bundle;

import com.milavex.sdk.base.activity.BaseAdActivity;
import com.milavex.sdk.base.models.MilavexAdUnit;

public class AdLauncher extends BaseAdHandler {
    private final AdListeners.AdEventListener listener;
    private AdSession session;

    public AdLauncher(AdListeners.AdEventListener listener) {
        this.listener = listener;

    }

    @Override
    public boolean isSupported(MilavexAdUnit milavexAdUnit) {
        return milavexAdUnit != null && (milavexAdUnit.isImageAd() || milavexAdUnit.isVideoAd());
    }

    @Override
    public void show(Context context, MilavexAdUnit milavexAdUnit, Bundle bundle) {
        AdConfig3 adConfig = (AdConfig3) milavexAdUnit.getAdConfig();

        // Only lifecycle listeners get a session; with any other listener the session stays null
        // and release does nothing.
        if (listener instanceof AdLifecycleListener){
            String uuid = milavexAdUnit.getUuid();

            // A collection of uuids passed in the bundle replaces the single unit uuid
            if ((bundle != null) && bundle.containsKey("uuidList")){
                // ArrayList.toString joins the entries, so a list holding a and b becomes the
                // string [a, b].
                uuid = bundle.getStringArrayList("uuidList").toString();
            }


            session = new AdSession(milavexAdUnit, (AdLifecycleListener) listener, uuid);
            session.start();

        }
        AdLifecycleTracker.recordShow(milavexAdUnit);

        String type = "interstitial_act";

        if (milavexAdUnit.rewardType()){
            type = "reward_act";
        }

        if (bundle != null){
            bundle.putBoolean("isHalfInterstitial", true);
        }

        // The activity always receives the unit's own uuid, even when the session used the
        // bundle's list.
        BaseAdActivity.start(context, milavexAdUnit.getUuid(), bundle, type);
    }

    @Override
    public void release(MilavexAdUnit adUnit) {
        if (session != null) {
            session.stop();
            session = null;
        }
    }

    public interface AdLifecycleListener extends AdListeners.AdEventListener, AdListeners.AdStateListener {
        void onAdReady();
        void onAdClosed();

    }
}
