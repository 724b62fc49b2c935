package ad.fullscreen;

import android.app.Activity;

import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.constant.AdEvent;
import com.mcto.sspsdk.constant.ClickType;
import com.mcto.sspsdk.constant.EventProperty;
import com.mcto.unionsdk.QiAd;

import java.util.HashMap;
import java.util.Map;

import model.AdData;
import report.AdEventReporter;

/**
 * Wraps a QiAd from the union SDK. Clicks and impressions are reported here before they are
 * forwarded to the listener.
 */
public class UnionFullScreenAd implements IQyFullScreenAd {

    public final AdData adInfo;
    public QiAd ad;
    public AdInteractionListener listener;

    public UnionFullScreenAd(AdData adInfo, QiAd ad) {
        this.adInfo = adInfo;
        this.ad = ad;

        // The listener field is read when each event fires, so one set later still receives it.
        // Events that arrive before that are reported but not forwarded.
        ad.setInteractionListener(new QiAd.InteractionListener() {
            @Override
            public void onClick() {
                // Every click is reported with the GRAPHIC click area.
                HashMap<EventProperty, Object> adEvents = new HashMap<>(1);
                adEvents.put(EventProperty.KEY_CLICK_AREA, ClickType.GRAPHIC);
                AdEventReporter.getInstance().report(adInfo, AdEvent.AD_EVENT_CLICK, adEvents);
                if (listener != null) listener.onAdClick();
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onAdClose();
            }

            @Override
            public void onShow() {
                // Every impression is reported here, whether or not a listener is set.
                AdEventReporter.getInstance().report(adInfo, AdEvent.AD_EVENT_IMPRESSION, null);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onProgress(int currentTime, int totalTime) {
            }

            @Override
            public void onTrackResult(boolean isSuccess, int errorCode, String errorDesc, int errTrackingType, String errTrackingUrl) {

            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) listener.onVideoComplete();
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                if (listener != null) listener.onError(errorCode, errorDesc);
            }
        });
    }

    @Override
    public void destroy() {
        // The ad is cleared after destroy, so a second destroy does nothing.
        if (null != ad) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adInfo.getAdExtra();
    }

    @Override
    public void showAd(Activity activity) {
        ad.show(activity);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        // Replaces any earlier listener. Passing null stops forwarding, but reporting continues.
        this.listener = listener;
    }
}
