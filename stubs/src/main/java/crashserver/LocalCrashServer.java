// Stand-in for the ad SDK's crash report server: receives the zipped report (a multipart form) on localhost.
package crashserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes POSTs of multipart/form-data on any path, keeps each form's text fields, writes the "file"
 * part into one directory under its file name, and answers 200. Binds to the loopback address only.
 */
public final class LocalCrashServer {

    /** One received form: its text fields and the file it carried. */
    public static final class Upload {
        public final Map<String, String> fields = new HashMap<>();
        public File file;
    }

    private final HttpServer server;
    private final List<Upload> uploads = new CopyOnWriteArrayList<>();

    public LocalCrashServer(final File directory, int port) throws IOException {
        directory.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            uploads.add(parse(readAll(exchange.getRequestBody()), type.substring(at + 9), directory));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Upload parse(byte[] body, String boundary, File directory) throws IOException {
        Upload upload = new Upload();
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            String headers = text.substring(headersStart, headersEnd);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                upload.file = new File(directory, new File(fileName).getName());
                Files.write(upload.file.toPath(), java.util.Arrays.copyOfRange(body, headersEnd + 4, next));
            } else if (name != null) {
                upload.fields.put(name, new String(body, headersEnd + 4, next - headersEnd - 4, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
        return upload;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    /** The forms received so far, oldest first. */
    public List<Upload> uploads() {
        return uploads;
    }

    /** The URL to post reports to, e.g. http://localhost:port/crash/upload */
    public String uploadUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/crash/upload";
    }

    public void stop() {
        server.stop(0);
    }
}
