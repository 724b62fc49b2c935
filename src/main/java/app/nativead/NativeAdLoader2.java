/*
 * Entry point for loading a native ad slot. It picks a loader by the slot's ad type and starts its
 * request, or fails at once with error 10 for any other type.
 */
package app.nativead;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.constant.AdRequestType;

import request.AdRequestBuilder;

public final class NativeAdLoader2 {

    public static void load(@NonNull Context context, @NonNull QyAdSlot adSlot, @NonNull IQYNative.QYNativeAdListener listener) {
        BaseAdLoader loader;
        int adType = adSlot.getAdType();
        switch (adType) {
            case 2://banner
                loader = new BannerAdLoader(context, adSlot, listener);
                int slotFlag = 100;
                // The banner loader is itself the request listener, so the response flows back
                // into BannerAdLoader.
                AdRequestBuilder.getInstance().setAdSlot(loader.adSlot).setExtraParams("slotFlag=" + slotFlag).setRequestType(AdRequestType.BANNER).setListener(loader).build().request();
                break;
            case 3://splash
                // Splash loading runs its own timeout and request inside start.
                new SplashAdLoader2(context, adSlot, listener).start();
                break;
            default:
                listener.onError(10, "ad type is not support.");
        }

    }

}
