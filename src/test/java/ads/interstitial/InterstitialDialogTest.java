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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The SDK's own interstitial: the dialog shows the ad's image; a click and a close reach the listeners. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialDialogTest {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsTheImageAndHandsOnClickAndClose() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        GaltedorSDK.getInstance().init(activity.getApplication(), null);

        final List<String> events = new ArrayList<>();
        InterstitialAdData data = new InterstitialAdData(activity);
        // As InterstitialAd3 fills the API ad's creative.
        data.imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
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
