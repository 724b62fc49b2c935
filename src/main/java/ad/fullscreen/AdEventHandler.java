package ad.fullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.R;
import com.mcto.sspsdk.component.webview.QyWebViewDataBean;
import com.mcto.sspsdk.constant.AdEvent;
import com.mcto.sspsdk.constant.ClickType;
import com.mcto.sspsdk.constant.EventProperty;
import com.mcto.sspsdk.ssp.activity.LandingPageActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import model.AdData;
import report.AdEventReporter;

/**
 * Events of one full-screen ad: reports them and tells the app's interaction listener. A click
 * on the creative (or, for ads that are no download, on the button) opens the ad's click url in
 * the SDK's landing page.
 */
public class AdEventHandler {
    private final Context context;
    private final AdData adInfo;
    private IQyFullScreenAd.AdInteractionListener listener;
    private boolean clicked;
    private float downX = -999, downY = -999;

    public AdEventHandler(Context context, AdData adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    public void setInteractionListener(IQyFullScreenAd.AdInteractionListener listener) {
        this.listener = listener;
    }

    public void onViewCreated(FullScreenAdView view) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventHandler.this.onClick(v);
            }
        };
        view.findViewById(R.id.qy_full_screen_main_creative).setOnClickListener(click);
        if (!adInfo.isDownloadAd()) {
            view.findViewById(R.id.qy_full_screen_ad_button).setOnClickListener(click);
        }
    }

    public void recordTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        }
    }

    public void onShow() {
        AdEventReporter.getInstance().report(adInfo, AdEvent.AD_EVENT_IMPRESSION, null);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void onDismiss() {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public boolean hasClicked() {
        return clicked;
    }

    /** A click; the view is null when the countdown counts one. */
    public void onClick(View view) {
        clicked = true;
        HashMap<EventProperty, Object> properties = new HashMap<>(2);
        properties.put(EventProperty.KEY_CLICK_AREA, ClickType.GRAPHIC);
        properties.put(EventProperty.KEY_CLICK_POINT, downX + "_" + downY);
        AdEventReporter.getInstance().report(adInfo, AdEvent.AD_EVENT_CLICK, properties);
        if (listener != null) {
            listener.onAdClick();
        }
        if (!adInfo.isDownloadAd() && !TextUtils.isEmpty(adInfo.getClickUrl())) {
            LandingPageActivity.start(context, new QyWebViewDataBean(landingPage(adInfo.getClickUrl())));
        }
    }

    /** The SDK's landing page of a click url: the page itself, no download. */
    private static JSONObject landingPage(String clickUrl) {
        try {
            return new JSONObject().put("pageUrl", clickUrl).put("landingUrl", clickUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onVideoStart() {
        AdEventReporter.getInstance().report(adInfo, AdEvent.AD_EVENT_START, null);
    }

    public void onVideoComplete() {
        AdEventReporter.getInstance().report(adInfo, AdEvent.AD_EVENT_COMPLETE, null);
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    /** Progress is not reported for full-screen ads. */
    public void onVideoProgress(long totalTime) {
    }

    /** The load error reaches the app through the load callback. */
    public void onVideoLoadError() {
    }

    public void notifyError(String message) {
        if (listener != null) {
            listener.onError(-1, String.valueOf(message));
        }
    }
}
