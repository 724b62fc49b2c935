// Stand-in for the app's update server: serves the version record (and the package it names) from files, on localhost.
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves every file of one directory under its name and with its type, e.g. GET /version.json. Any query string is
 * ignored. Binds to the loopback address only.
 */
public final class LocalUpdateServer {

    private final HttpServer server;

    public LocalUpdateServer(File directory, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(directory, exchange.getRequestURI().getPath().substring(1));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(directory.getCanonicalPath())) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            String name = file.getName();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The base URL, e.g. http://localhost:port/ */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
