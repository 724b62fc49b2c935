package ad.track;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

import model.AdConfig;

/** Starts the GDT SDK with the request's app id before a GDT ad is made. */
public final class AdTracker {

    private AdTracker() {
    }

    public static void track(Context context, AdConfig config) {
        GDTAdSdk.init(context.getApplicationContext(), config.getAppId());
    }
}
