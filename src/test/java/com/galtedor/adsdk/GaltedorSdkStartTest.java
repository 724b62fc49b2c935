package com.galtedor.adsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import sdk.ThirdPartySdkInit;
import com.galtedor.adsdk.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK start: the ad SDK comes up with the app's context and its download manager. */
@RunWith(RobolectricTestRunner.class)
public class GaltedorSdkStartTest {

    @Test
    public void startsTheAdSdkAndItsDownloadManager() {
        ThirdPartySdkInit.init(RuntimeEnvironment.getApplication());
        assertTrue(GaltedorSDK.getInstance().isStarted());
        assertNotNull(GaltedorSDK.getInstance().getContext());
        assertNotNull(DownloadManager.getInstance().getContext());
    }
}
