package app.nativead;

import com.mcto.sspsdk.IQyNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the loaded ads to the app's listener.
 */
class AdLoadSuccessRunnable implements Runnable {
    private final BaseAdLoader loader;
    private final List<? extends IQyNativeAd> ads;

    AdLoadSuccessRunnable(BaseAdLoader loader, List<? extends IQyNativeAd> ads) {
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public void run() {
        loader.listener.onNativeAdLoad(new ArrayList<IQyNativeAd>(ads));
    }
}
