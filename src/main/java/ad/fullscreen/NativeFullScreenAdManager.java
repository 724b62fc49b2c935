package ad.fullscreen;

import android.content.Context;

import com.mcto.sspsdk.QyAdSlot;
import com.mcto.unionsdk.QiNativeAd;

import model.AdData;

/**
 * Adds ownership of a QiNativeAd, which is released together with the view.
 */
public class NativeFullScreenAdManager extends FullScreenAdManager {

    public QiNativeAd nativeAd;

    public NativeFullScreenAdManager(AdData adInfo, QyAdSlot slot, QiNativeAd nativeAd, Context context, AdEventHandler eventHandler) {
        super(adInfo, slot, context, eventHandler);
        this.nativeAd = nativeAd;
    }

    @Override
    public void destroy() {
        // Cleared after destroy, so repeated calls release it only once.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        try {
            if (adView != null) adView.dismissDialog();
        } catch (Exception e) {
            // ignore
        }
    }
}
