package app.nativead2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galtedor.adsdk.base.AdInfo;
import com.galtedor.adsdk.nativ.NativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The native round's pick among the sources' loaded ads: best price first, one video at most, the count kept. */
@RunWith(RobolectricTestRunner.class)
public class NativeSelectTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AdInfo source(int loadResult, NativeAdData... ads) {
        AdInfo source = new AdInfo(context);
        source.setLoadStatus(1);
        source.setLoadResult(loadResult);
        for (NativeAdData ad : ads) {
            ad.adSource = source;
        }
        source.p1(new ArrayList<>(Arrays.asList(ads)));
        return source;
    }

    private NativeAdData ad(int ecpm, boolean video) {
        NativeAdData ad = new NativeAdData(context, null);
        ad.ecpm = ecpm;
        ad.setMediaType(video ? 1 : 0);
        return ad;
    }

    @Test
    public void bestPriceWinsOneVideoAtMostLosersMarked() {
        NativeAdData image100 = ad(100, false), video250 = ad(250, true);
        NativeAdData image300 = ad(300, false), video400 = ad(400, true);
        NativeAdData failed999 = ad(999, false);
        AdInfo first = source(1, image100, video250);
        List<AdInfo> sources = Arrays.asList(first, source(1, image300, video400), source(0, failed999));

        List<NativeAdData> picked = NativeAdUtil.selectAds(context, "pos", "", "", sources, 2, 1);

        assertEquals(Arrays.asList(video400, image300), picked);
        assertTrue(image100.bidFailed);
        assertNull(first.getNativeAdList());
    }
}
