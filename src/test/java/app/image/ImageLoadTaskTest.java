package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galtedor.adsdk.GaltedorSDK;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** The ad images: loaded from a local server into a view, then from the disk cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void imageComesFromTheServerThenFromTheDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        GaltedorSDK.getInstance().init(app, null);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";

        ImageView first = new ImageView(app);
        new ImageLoadTask(first).load(url);
        waitFor(first);
        assertNotNull(first.getDrawable());
        assertEquals(1, requests.get());

        DiskImageCache cache = DiskImageCache.getInstance(app);
        Bitmap cached = null;
        for (int i = 0; i < 250 && cached == null; i++) {
            Thread.sleep(20);
            cached = cache.getBitmap(url);
        }
        assertNotNull("the fetched image is written to the disk cache", cached);

        ImageView second = new ImageView(app);
        new ShapedImageLoadTask(second).load(url);
        waitFor(second);
        assertNotNull(second.getDrawable());
        assertEquals("the second load reads the disk cache", 1, requests.get());
    }

    @Test
    public void adaptiveScaleTypeFollowsTheViewRatioOverTheImageRatio() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        AdaptiveImageLoadTask task = new AdaptiveImageLoadTask(view);
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        view.layout(0, 0, 130, 100);
        task.showBitmap(view, square);
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());

        view.layout(0, 0, 80, 100);
        task.showBitmap(view, square);
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());

        view.layout(0, 0, 100, 100);
        task.showBitmap(view, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
    }
}
