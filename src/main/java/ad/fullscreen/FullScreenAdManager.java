package ad.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.QyAdSlot;

import java.util.Map;

import model.AdData;

/**
 * Creates and shows a self-rendered full-screen ad. Each instance shows at most once.
 */
public class FullScreenAdManager implements IQyFullScreenAd {

    public FullScreenAdView adView;
    public final AdData adInfo;
    public AdEventHandler eventHandler;
    public final QyAdSlot slot;
    public final Context context;
    /**
     * Set before show runs, so a show that fails still uses up the single exposure.
     */
    public boolean exposed = false;

    public FullScreenAdManager(AdData adInfo, QyAdSlot slot, Context context, AdEventHandler eventHandler) {
        this.context = context;
        this.adInfo = adInfo;
        this.eventHandler = eventHandler;
        this.slot = slot;
    }

    /**
     * Chooses the video or image view from the ad data. The callback receives the creative's load
     * result.
     */
    public void createView(AdCallback<Boolean> callback) {
        if (adInfo.isVideo()) {
            adView = new VideoFullScreenAdView(context, adInfo, slot, eventHandler, callback);
        } else {
            adView = new FullScreenAdView(context, adInfo, slot, eventHandler, callback);
        }
    }

    @Override
    public void destroy() {
        try {
            // Errors while tearing down are swallowed so destroy never throws.
            if (adView != null) adView.dismissDialog();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adInfo.getAdExtra();
    }

    @Override
    public void showAd(Activity activity) {
        // A second showAd is reported as an error and does nothing.
        if (exposed) {
            eventHandler.notifyError("has been exposed");
            return;
        }
        if (adView == null) {
            eventHandler.notifyError("view is null");
            return;
        }
        exposed = true;
        adView.show(activity);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        eventHandler.setInteractionListener(listener);
    }
}
