package ads.interstitial;

import com.galtedor.adsdk.comm.ConfigCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

/**
 * The ad SDK's config and API ad servers on localhost: the config answers a slot's sources (as the
 * config server sends it, Base64 in "config"), the API ads answer one image ad for the slot, or hold
 * their answer until released.
 */
public class AdServer {
    private final HttpServer server;
    private String config = "{}";
    private String apiAds = "{}";
    /** Counted down when the API ad server may answer; open unless a test holds it (a latch of 1). */
    public CountDownLatch apiGate = new CountDownLatch(0);

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk/config", exchange -> answer(exchange, config));
        server.createContext("/api/ad", exchange -> {
            try {
                apiGate.await();
            } catch (InterruptedException ignored) {
            }
            answer(exchange, apiAds);
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        server.createContext("/ad.png", exchange -> answer(exchange, png.toByteArray()));
        server.start();
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("galtedor.sdk.url", root + "/sdk/config");
        System.setProperty("galtedor.api.url", root + "/api/ad");
    }

    public static JSONObject source(String sdkCode, int renderType, String posId, int ecpm) throws Exception {
        return new JSONObject().put("sdk_code", sdkCode).put("render_type", renderType).put("app_id", sdkCode + "-app")
                .put("pos_id", posId).put("ecpm", ecpm).put("bid_type", 0);
    }

    /** The slot's config: the round's timeout in ms, its pick (ecpm type 1 the best price, else config order), its sources. */
    public void config(int timeout, int ecpmType, JSONObject... sources) throws Exception {
        JSONObject json = new JSONObject().put("ret", 1).put("timeout", timeout).put("ecpm_type", ecpmType)
                .put("data", new JSONArray(Arrays.asList(sources)));
        config = new JSONObject().put("config", ConfigCrypto.encrypt(json.toString())).toString();
    }

    /** One API image ad for the slot. */
    public void apiAd(String slot, String title) throws Exception {
        apiAd(slot, new JSONObject().put("title", title)
                .put("imgs", new JSONArray().put(new JSONObject().put("url", imageUrl()))));
    }

    /** The given API ad, as the API server sends it, for the slot. */
    public void apiAd(String slot, JSONObject ad) throws Exception {
        apiAds = new JSONObject().put("ret", 0).put("data", new JSONObject().put(slot, new JSONObject().put("list", new JSONArray().put(ad)))).toString();
    }

    /** The 40x20 PNG it serves. */
    public String imageUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        answer(exchange, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        apiGate.countDown();
        server.stop(0);
        System.clearProperty("galtedor.sdk.url");
        System.clearProperty("galtedor.api.url");
    }
}
