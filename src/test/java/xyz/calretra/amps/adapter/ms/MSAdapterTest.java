package xyz.calretra.amps.adapter.ms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.calretra.amps.adapter.AmpsHost;

@RunWith(RobolectricTestRunner.class)
public class MSAdapterTest {

    @Test
    public void destroyedRewardVideoIsNoLongerValid() {
        AmpsHost host = new AmpsHost(false);
        MSRewardVideoAdapter adapter = new MSRewardVideoAdapter();
        adapter.loadNetworkAd(host.activity, AmpsHost.model("ms-app", "ms-reward"), host);
        AmpsHost.idle();
        assertTrue(host.events.toString(), adapter.isValid());
        adapter.destroy();
        assertFalse(adapter.isValid());
    }
}
