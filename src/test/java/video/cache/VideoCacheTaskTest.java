package video.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** An ad video preloaded from a local server into the video cache, validated, then served from the cache. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTaskTest {
    private static final byte[] VIDEO = new byte[48 * 1024];
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    /** Keeps what the task answered; the task holds its listener weakly. */
    private static final class Result implements VideoCacheListener {
        File file;
        boolean failed;

        @Override
        public void onSuccess(File file) {
            this.file = file;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(VIDEO);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.mp4", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static Result cache(Application app, String url) throws InterruptedException {
        Result result = new Result();
        new VideoCacheTask(app, result).startDownload(url);
        for (int i = 0; i < 250 && result.file == null && !result.failed; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void videoIsCachedValidatedAndThenServedFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Result first = cache(app, url("/ad.mp4"));
        assertNotNull(first.file);
        assertArrayEquals(VIDEO, Files.readAllBytes(first.file.toPath()));
        assertEquals(first.file, VideoCache.getInstance(app).getCachedFile(url("/ad.mp4")));

        Result second = cache(app, url("/ad.mp4"));
        assertEquals(first.file, second.file);
        assertEquals("the second preload reads the cache", 1, requests.get());
    }

    @Test
    public void anEmptyCachedFileIsNotPlayedAndAMissingVideoFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = cache(app, url("/ad.mp4")).file;
        Files.write(cached.toPath(), new byte[0]);

        assertTrue("a cached file that fails validation is not handed on", cache(app, url("/ad.mp4")).failed);

        Result missing = cache(app, url("/missing.mp4"));
        assertTrue(missing.failed);
        assertNull(VideoCache.getInstance(app).getCachedFile(url("/missing.mp4")));
    }
}
