package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galtedor.adsdk.comm.CrashConfig;
import com.galtedor.adsdk.comm.StorageUtil;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import api.ApiConfig;
import crashserver.LocalCrashServer;
import sdk.ThirdPartySdkInit;

/** Crash reports: saved, zipped and posted to the local crash server; a pending one resent at the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule
    public TemporaryFolder received = new TemporaryFolder();
    private LocalCrashServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalCrashServer(received.getRoot(), 0);
        ApiConfig.crashUploadUrl = server.uploadUrl();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // A fresh process: no crash handler installed yet.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.stop();
    }

    private LocalCrashServer.Upload awaitUpload() throws InterruptedException {
        for (int i = 0; i < 1000 && server.uploads().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.uploads().size());
        return server.uploads().get(0);
    }

    private static String report(File zip) throws Exception {
        try (ZipFile file = new ZipFile(zip)) {
            return new String(file.getInputStream(file.entries().nextElement()).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void crashIsSavedZippedAndUploaded() throws Exception {
        ThirdPartySdkInit.init(app);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("tile cache broke"));

        LocalCrashServer.Upload upload = awaitUpload();
        assertEquals("1", upload.fields.get("immediate"));
        assertEquals("android", upload.fields.get("os"));
        assertEquals(app.getPackageName(), upload.fields.get("app_bundle_id"));
        String report = report(upload.file);
        assertTrue(report.contains("App pkg:" + app.getPackageName()));
        assertTrue(report.contains("===begin===\njava.lang.IllegalStateException: tile cache broke"));
        File crashDir = new File(StorageUtil.getBaseDir(app), "crash");
        File zipDir = new File(crashDir, "crash_zip");
        for (int i = 0; i < 1000 && (!CrashFileManager.listCrashFiles(app).isEmpty() || zipDir.list().length > 0); i++) {
            Thread.sleep(20);
        }
        assertTrue("the report is deleted once the server took it", CrashFileManager.listCrashFiles(app).isEmpty());
        assertEquals(0, zipDir.list().length);
    }

    @Test
    public void pendingReportIsSentAtTheNextStart() throws Exception {
        String stack = CrashFileManager.stackTraceToString(new RuntimeException("left from the last run"));
        assertTrue(CrashFileManager.writeCrashFile(app, stack, CrashFileManager.toSafeName(stack)));

        ThirdPartySdkInit.init(app);

        LocalCrashServer.Upload upload = awaitUpload();
        assertEquals("0", upload.fields.get("immediate"));
        assertNotNull(upload.file);
        assertTrue(report(upload.file).contains("left from the last run"));
    }

    @Test
    public void noReportWithoutAMessageOrWhileUploadIsOff() {
        ThirdPartySdkInit.init(app);
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new NullPointerException());
        System.setProperty("galtedor.crash.upload", "false");
        try {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("off"));
        } finally {
            System.clearProperty("galtedor.crash.upload");
            CrashConfig.refresh(app);
        }
        assertNull(CrashFileManager.listCrashFiles(app));
    }
}
