package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.view.dialog.MhInterstitialDialog;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;


/** The SDK's own interstitial: the dialog shows the ad's image; a click and a close reach the listeners. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialDialogTest {
    private AdServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheImageAndHandsOnClickAndClose() throws Exception {
        server = new AdServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        GaltedorSDK.getInstance().init(activity.getApplication(), null);

        final List<String> events = new ArrayList<>();
        InterstitialAdData data = new InterstitialAdData(activity);
        // As InterstitialAd3 fills the API ad's creative.
        data.imageUrl = server.imageUrl();
        MhInterstitialDialog dialog = new MhInterstitialDialog(activity);
        dialog.setListener(new MhInterstitialDialog.DialogListener() {
            public void onViewLayout(View view, int left, int top, int right, int bottom, Point point) {
            }

            public void onTouchUp(View view, int left, int top, int right, int bottom) {
            }

            public void onViewVisibilityChanged(View view, boolean visible, float visibleTime, float invisibleTime, float area) {
            }

            public void onAttachedToWindow() {
            }

            public void onDetachedFromWindow() {
            }

            public void onClose() {
                events.add("close");
            }
        });
        new InterstitialAdHandler(activity, 0, "slot-1", new AdInfo(activity), data, dialog,
                new InterstitialAdHandler.InteractionListener2() {
                    public void onADExposed() {
                        events.add("exposed");
                    }

                    public void onADClicked() {
                        events.add("click");
                    }
                }).show();
        for (int i = 0; i < 250 && !events.contains("exposed"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Bitmap shown = ((BitmapDrawable) dialog.adImageView.getDrawable()).getBitmap();
        assertNotNull("the ad's image is shown", shown);
        assertEquals(40, shown.getWidth());

        dialog.clickLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 8, 0));
        dialog.clickLayout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 8, 0));
        dialog.closeView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[exposed, click, close]", events.toString());
    }
}
