package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.view.dialog.MhInterstitialDialog;
import com.galtedor.adsdk.R;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.video.VideoPlayerView;
import sdk.ThirdPartySdkInit;


/**
 * The SDK's own interstitial: the dialog shows the ad's image, or plays its video; a click and a
 * close reach the listeners.
 */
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

    /** An own API video ad from the round: the dialog plays the ad's video on Wi-Fi and its start counts as exposure. */
    @Test
    public void playsAnApiVideoAndCountsItsStartAsExposure() throws Exception {
        server = new AdServer();
        String videoUrl = server.imageUrl().replace("ad.png", "v/storm-in.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(10000, 0));
        server.config(2000, 0, AdServer.source("0", 0, "api-pos", 300));
        server.apiAd("slot-video", new JSONObject().put("title", "Storm in").put("app_name", "Shutter Shop").put("target_type", 1)
                .put("video", new JSONObject().put("url", videoUrl).put("cover", server.imageUrl())
                        .put("duration", 10).put("width", 640).put("height", 360)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ThirdPartySdkInit.init(activity);

        final List<String> events = new ArrayList<>();
        InterstitialAd2 ad = new InterstitialAd2(activity, "slot-video");
        ad.setListener(new RecordingAdListener(events));
        ad.loadAd();
        for (int i = 0; i < 1000 && !events.contains("receive"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ad.show();
        ShadowLooper.idleMainLooper();
        MhInterstitialDialog dialog = (MhInterstitialDialog) ShadowDialog.getLatestDialog();
        VideoPlayerView player = (VideoPlayerView) dialog.videoLayout.getChildAt(0);
        // The device's part: the dialog's window gets the focus and the video's surface is ready.
        ReflectionHelpers.callInstanceMethod(dialog.getWindow().getDecorView().getViewRootImpl(), "windowFocusChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ShadowLooper.idleMainLooper();
        player.onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 360);
        for (int i = 0; i < 1000 && !events.contains("exposed"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(videoUrl, player.control.getInfo().getUrl());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("Shutter Shop", ((TextView) dialog.findViewById(R.id.mh_app_name_tv)).getText().toString());
        assertEquals("[receive, exposed]", events.toString());
    }
}
