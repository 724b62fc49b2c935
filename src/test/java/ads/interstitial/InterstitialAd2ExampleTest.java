package ads.interstitial;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.telrolia.stubs.Placeholder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sdk.ThirdPartySdkInit;

/**
 * Example: an app's use of the public interstitial, InterstitialAd2. The ad SDK starts with the app,
 * the slot's config comes from the config server (here on localhost) and names one network source;
 * the app loads, shows the ad when it is ready, and the user clicks and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAd2ExampleTest {

    @Test
    public void loadThenShow() throws Exception {
        AdServer server = new AdServer();
        server.config(2000, 0, AdServer.source("1", 1, "gdt-interstitial", 300));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ThirdPartySdkInit.init(activity);

        // The app's part.
        final InterstitialAd2 ad = new InterstitialAd2(activity, "interstitial-slot");
        final boolean[] done = {false};
        ad.setListener(new InterstitialAd2.AdListener2() {
            public void onADReceive() {
                System.out.println("[interstitial] ready, price " + ad.getBidPrice());
                ad.show();
            }
            public void onADExposed() { System.out.println("[interstitial] shown"); }
            public void onADClicked() { System.out.println("[interstitial] clicked"); }
            public void onNoAD() { System.out.println("[interstitial] no ad"); done[0] = true; }
            public void onADError(int code) { System.out.println("[interstitial] error " + code); done[0] = true; }
            public void onAdClosed() { System.out.println("[interstitial] closed"); done[0] = true; ad.destroy(); }
        });
        ad.loadAd();

        // The user: waits for the ad, clicks it, closes it.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            View creative = activity.getWindow().getDecorView().findViewWithTag(Placeholder.TAG);
            if (creative != null) {
                creative.performClick();
                Placeholder.close(creative);
            }
        }
        server.stop();
    }
}
