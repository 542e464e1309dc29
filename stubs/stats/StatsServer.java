// Stand-in for the app's stats server (it cannot be had here). It takes the form POSTs that
// Analytics sends to /Analytics/analytics.php and /Analytics/analytics_translate.php, records each
// hit with its fields and answers with how many hits that page has recorded. The app's URL stays as
// written: the JVM's http.proxyHost and http.proxyPort point its host at this server.
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsServer {
    static final List<String> PAGES = List.of("/Analytics/analytics.php", "/Analytics/analytics_translate.php");

    /** Each hit: its page under "page", then its form fields. */
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath();
        int status = 404;
        String reply = "not found";
        if (exchange.getRequestMethod().equals("POST") && PAGES.contains(page)) {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("page", page);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                hit.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
            hits.add(hit);
            System.out.println("hit " + hit);
            status = 200;
            reply = "ok " + hits.stream().filter(h -> h.get("page").equals(page)).count();
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Runs the server on the given port (8080 by default) until stopped. */
    public static void main(String[] args) throws IOException {
        StatsServer server = new StatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stats server on 127.0.0.1:" + server.getPort());
    }
}
