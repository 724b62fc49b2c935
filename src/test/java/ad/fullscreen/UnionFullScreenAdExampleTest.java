package ad.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.unionsdk.QiAd;
import com.mcto.unionsdk.QiNativeAd;
import com.telrolia.stubs.Placeholder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.install.QyEventServer;
import model.AdData;

/**
 * Example: the iQiyi SDK's full-screen ads over a union-SDK ad, driven as the SDK would (nothing in
 * the tree loads a union ad): a QiAd wrapped and shown, its show and click reported; a union native
 * ad's own full-screen view, released with it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionFullScreenAdExampleTest {

    @Test
    public void unionAdsShowReportAndRelease() throws Exception {
        QyEventServer server = new QyEventServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdData adData = new AdData(new JSONObject("{\"id\":\"union-1\",\"creative\":{\"title\":\"union\",\"url\":\"u\"}}"));
        List<String> events = new ArrayList<>();
        IQyFullScreenAd.AdInteractionListener recorder = new IQyFullScreenAd.AdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onError(int code, String message) { events.add("error"); }
        };

        IQyFullScreenAd union = new UnionFullScreenAd(adData, new QiAd(activity, "union-slot"));
        union.setAdInteractionListener(recorder);
        union.showAd(activity);
        ShadowLooper.idleMainLooper();
        View placeholder = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag(Placeholder.TAG);
        placeholder.performClick();
        Placeholder.close(placeholder);
        assertEquals(List.of("show", "click", "close"), events);
        assertNotNull(server.await("event=AD_EVENT_IMPRESSION&ad=union-1"));
        assertNotNull(server.await("event=AD_EVENT_CLICK"));
        union.destroy();

        AdEventHandler handler = new AdEventHandler(activity, adData);
        FullScreenAdManager manager = new NativeFullScreenAdManager(adData, QyAdSlot.newQyAdSlot().codeId("c").build(), new QiNativeAd(), activity, handler);
        manager.createView(new AdCallback<Boolean>() {
            public void onSuccess(Boolean data) { manager.showAd(activity); }
            public void onError(int code, String msg) { }
        });
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        manager.destroy();
        manager.destroy();
        assertFalse(dialog.isShowing());
        server.stop();
    }
}
