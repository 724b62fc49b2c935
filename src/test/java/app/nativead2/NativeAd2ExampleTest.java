package app.nativead2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedor.adsdk.nativ.NativeAdData;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.feed.RecordingInteractionListener;
import sdk.ThirdPartySdkInit;

/**
 * The native ad as an app calls it: start the SDK, load the slot through NativeAd2, show the ad it
 * gets in the ad's own root view, register the views; the listener hears the load, the exposure and
 * a click. The slot's config (one GDT source) is in the SDK's cache, as its config server leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAd2ExampleTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void loadShowClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ThirdPartySdkInit.init(activity);
        NativeConfigs.cache(activity, "native-slot", new JSONObject(), NativeConfigs.source("1", "gdt-app", "gdt-pos"));

        List<NativeAdData> ads = new ArrayList<>();
        NativeAd2 nativeAd = new NativeAd2(activity, "native-slot", 320, 180, 1, new NativeAd2.NativeAdListener2() {
            public void onADError(int code) { events.add("error " + code); }
            public void onADLoaded(List<NativeAdData> list) { events.add("loaded " + list.size()); ads.addAll(list); }
            public void onNoAD() { events.add("no ad"); }
        });
        nativeAd.pause();
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        NativeAdData ad = ads.get(0);
        ViewGroup root = ad.getAdRootView(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        root.addView(title);
        ad.registerViews(root, List.of(title), List.of());
        ad.setInteractionListener(new RecordingInteractionListener(events));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        title.performClick();

        System.out.println("[native] shown: " + title.getText() + ", events: " + events);
        assertEquals("gdt-pos", title.getText().toString());
        assertEquals(List.of("loaded 1", "exposed", "clicked"), events);
    }
}
