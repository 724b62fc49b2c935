package ad.install;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays the iQiyi SDK's server on localhost: keeps each request's query and answers "{}" (ad requests: adAnswer; the global config: configAnswer). */
public final class QyEventServer {
    public final List<String> queries = new CopyOnWriteArrayList<>();
    /** The answer to the native loads' ad requests (type BANNER or SPLASH). */
    public volatile String adAnswer = "{}";
    /** The answer to the global config request (type GLOBAL_CONFIG). */
    public volatile String configAnswer = "{}";
    private final HttpServer server;

    public QyEventServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            queries.add(query);
            byte[] body = (query.contains("type=BANNER") || query.contains("type=SPLASH") ? adAnswer
                    : query.contains("type=GLOBAL_CONFIG") ? configAnswer : "{}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("qy.report.url", base + "/qy/event");
        System.setProperty("qy.ad.url", base + "/qy/ad");
    }

    /** Waits up to 5 s for a request whose query holds the text. */
    public String await(String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (String query : queries) {
                if (query.contains(text)) {
                    return query;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
