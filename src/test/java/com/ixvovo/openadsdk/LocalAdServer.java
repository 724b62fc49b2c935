package com.ixvovo.openadsdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The ad server's stand-in on this machine (127.0.0.1, a free port): it answers "ad" with one
 * ad whose image it serves itself, "reward/token" with a token, "reward/verify" with a granted
 * reward, and records the events it is sent.
 */
public class LocalAdServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    /** Extra JSON members of the served ad (e.g. a video or the reward check type). */
    public volatile String adExtra = "";

    public LocalAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        requests.add(path + " " + body);
        byte[] answer;
        String type = "application/json";
        switch (path) {
            case "/ad":
                answer = ("{\"ads\":[{\"title\":\"Typhoon reward\",\"subtitle\":\"\",\"price\":12.5,\"duration\":3,"
                        + "\"image\":{\"url\":\"" + url() + "/image.png\",\"width\":2,\"height\":2},"
                        + "\"extra\":{\"req_id\":\"r1\",\"imp_id\":\"i1\",\"slot_id\":\"yk-slot\"}" + adExtra + "}]}")
                        .getBytes(StandardCharsets.UTF_8);
                break;
            case "/reward/token":
                answer = "{\"token\":\"t1\"}".getBytes(StandardCharsets.UTF_8);
                break;
            case "/reward/verify":
                answer = "{\"valid\":true}".getBytes(StandardCharsets.UTF_8);
                break;
            case "/image.png":
                answer = png();
                type = "image/png";
                break;
            default:
                answer = "{}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** A 2x2 grey PNG. */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0});
        byte[] raw = new byte[]{0, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88,
                0, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88};
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[64];
        int length = deflater.deflate(buffer);
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        chunk(out, "IDAT", data);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
