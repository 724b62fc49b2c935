package splash.ad;

import android.view.View;

import com.mcto.sspsdk.constant.ClickType;

import listener.AdEvent;
import util.ViewUtils;

/**
 * A tap on a splash's action view: a creative click of the splash.
 */
public class ActionClickListener implements View.OnClickListener {
    private final SplashAdView adView;

    public ActionClickListener(SplashAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View view) {
        SplashAdView.notifyEvent(adView, new AdEvent.Builder()
                .setView(view)
                .setViewBounds(ViewUtils.getViewBounds(view))
                .setClickType(ClickType.GRAPHIC)
                .setRawPosition(adView.downRawX, adView.downRawY)
                .setTouchPosition(adView.downX, adView.downY, adView.downX, adView.downY)
                .build());
    }
}
