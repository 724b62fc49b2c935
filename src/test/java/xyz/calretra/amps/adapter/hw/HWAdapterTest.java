package xyz.calretra.amps.adapter.hw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import xyz.calretra.amps.adapter.AmpsHost;

@RunWith(RobolectricTestRunner.class)
public class HWAdapterTest {

    /** The template comes from the layout behind the hand-written R's fixed ids. */
    @Test
    public void nativeTemplateRendersFromItsLayoutAndReportsClickAndClose() {
        AmpsHost host = new AmpsHost(false);
        host.loadAndShow(new HWNativeAdapter(), AmpsHost.model("hw-app", "hw-native"));
        assertEquals(Arrays.asList("onAdLoad", "onRender", "onRenderSuccess", "express onRenderSuccess", "onAdShow", "onAdShow",
                "onAdClicked", "onAdClicked", "onAdDismiss", "express onAdClosed"), host.events);
    }
}
