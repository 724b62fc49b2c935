package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndependentProcessDownloadServiceTest {

    @Test
    public void theServiceTakesTheDownloaderHandlerOnCreateAndKeepsAnExistingOne() {
        DownloadServiceManager.c((DownloadServiceHandler) null);
        IndependentProcessDownloadService first = Robolectric.buildService(IndependentProcessDownloadService.class).create().get();
        assertTrue(DownloadServiceManager.bj() instanceof DefaultServiceHandler);
        assertSame(DownloadServiceManager.bj(), first.c);

        IndependentProcessDownloadService second = Robolectric.buildService(IndependentProcessDownloadService.class).create().get();
        assertSame(first.c, second.c);
    }
}
