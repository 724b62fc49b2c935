package adbanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.mcto.sspsdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import model.AdData;

/** The SDK's own banner view: made and bound by the SDK's banner load, clicked, closed with feedback, laid out per style. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Test
    public void sdkBannerShowsClicksAndClosesWithFeedback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QySdk.init(activity.getApplication(), QySdkConfig.newAdConfig().appId("qy-app").build());
        List<String> events = new ArrayList<>();
        QySdk.getAdClient().createAdNative(activity).loadBannerAd(QyAdSlot.newQyAdSlot().codeId("banner-slot")
                .bannerStyle(QyBannerStyle.QYBANNER_TITLEABOVE).build(), new IQYNative.BannerAdListener() {
            @Override
            public void onBannerAdLoad(IQyBanner banner) {
                banner.setBannerInteractionListener(new IQyBanner.IAdInteractionListener() {
                    @Override public void onAdStart() { }
                    @Override public void onAdPlayError() { }
                    @Override public void onAdStop() { }
                    @Override public void onAdClick() { events.add("click"); }
                    @Override public void onAdShow() { events.add("show"); }
                    @Override public void onAdComplete() { }
                    @Override public void onAdClose() { events.add("close"); }
                    @Override public void onRenderSuccess() { }
                });
                activity.setContentView(banner.getBannerView());
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }
        });
        ShadowLooper.idleMainLooper();
        BannerView banner = (BannerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("banner-slot", ((TextView) banner.findViewById(R.id.qy_banner_title)).getText().toString());

        banner.findViewById(R.id.qy_banner_core).performClick();
        banner.findViewById(R.id.qy_banner_close_icon).performClick();
        View reasons = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) reasons).getChildAt(0).performClick();
        assertEquals(List.of("show", "click", "close"), events);
    }

    @Test
    public void titleAboveTagSpansTheCover() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        banner.bindAd(new AdData(new JSONObject().put("id", "ad-1")
                .put("creative", new JSONObject().put("title", "A game").put("url", "placeholder:1"))
                .put("appInfo", new JSONObject().put("appName", "Game").put("developer", "Dev"))),
                false, QyBannerStyle.QYBANNER_TITLEABOVE);
        FrameLayout root = new FrameLayout(activity);
        root.addView(banner, new FrameLayout.LayoutParams(1080, 900));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 900);

        View cover = banner.findViewById(R.id.qy_banner_core);
        assertEquals(cover.getLeft(), banner.tagView.getLeft());
        assertEquals(cover.getRight(), banner.tagView.getRight());
    }
}
