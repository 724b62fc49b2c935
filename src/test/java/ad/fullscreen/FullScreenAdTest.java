package ad.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.mcto.sspsdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import model.AdData;

/** The SDK's own full-screen ad: loaded through the SDK, shown in its dialog, clicked and closed. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {

    private static IQyFullScreenAd.AdInteractionListener recorder(List<String> events) {
        return new IQyFullScreenAd.AdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onError(int code, String message) { events.add("error " + message); }
        };
    }

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void loadedAdShowsInItsDialogAndReportsClickAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QySdk.init(activity, QySdkConfig.newAdConfig().appId("qy-app").build());
        List<IQyFullScreenAd> loaded = new ArrayList<>();
        QySdk.getAdClient().createAdNative(activity).loadFullScreenAd(QyAdSlot.newQyAdSlot().codeId("qy-full").build(),
                new IQYNative.FullScreenAdListener() {
                    public void onFullScreenAdLoad(IQyFullScreenAd ad) { loaded.add(ad); }
                    public void onError(int code, String message) { }
                });
        ShadowLooper.idleMainLooper();
        assertEquals("0", loaded.get(0).getAdExtra().get("price"));
        List<String> events = new ArrayList<>();
        loaded.get(0).setAdInteractionListener(recorder(events));

        loaded.get(0).showAd(activity);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("qy-full", ((TextView) dialog.findViewById(R.id.qy_full_screen_ad_title)).getText().toString());
        dialog.findViewById(R.id.qy_full_screen_main_creative).performClick();
        touch(dialog.findViewById(R.id.qy_full_screen_ad_close_icon));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("show", "click", "close"), events);

        loaded.get(0).showAd(activity);
        assertEquals("error has been exposed", events.get(3));
    }

    /** Below the close threshold, a touch on the close icon's rim is a click; the countdown then adds none. */
    @Test
    public void closeIconRimClicksAndTheCountdownClicksOnlyWithoutAClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdData adData = new AdData(new JSONObject("{\"creative\":{\"title\":\"t\",\"url\":\"u\"},"
                + "\"shake\":{\"countdownSeconds\":3,\"closeThreshold\":50}}"));
        List<String> events = new ArrayList<>();
        AdEventHandler handler = new AdEventHandler(activity, adData);
        handler.setInteractionListener(recorder(events));
        FullScreenAdManager manager = new FullScreenAdManager(adData, QyAdSlot.newQyAdSlot().codeId("c").build(), activity, handler);
        manager.createView(new AdCallback<Boolean>() {
            public void onSuccess(Boolean data) { events.add("loaded"); }
            public void onError(int code, String msg) { events.add("load error"); }
        });
        ShadowLooper.idleMainLooper();
        manager.showAd(activity);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();

        touch(dialog.findViewById(R.id.qy_full_screen_ad_close_icon));
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        touch(dialog.findViewById(R.id.qy_full_screen_ad_close_icon));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("loaded", "show", "click", "close"), events);
    }
}
