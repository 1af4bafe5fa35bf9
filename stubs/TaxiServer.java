// Stand-in for the taximeter server, which can't be had here: a small HTTP server for the app's
// /TaxiRasaneh/TaxiDriverS/ requests. checkZarayeb.php answers the tariffs kept in tariffs.txt
// (one row a line: entrance, moving, stopped), read on each request; every other GET is recorded,
// path and query in order, and answered. Run alone: java stubs/TaxiServer.java PORT
// The app keeps its URL; the JVM's http.proxyHost and http.proxyPort point its host here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

public class TaxiServer {
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port, Path tariffs) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/TaxiRasaneh/TaxiDriverS/checkZarayeb.php", exchange -> {
            StringJoiner rows = new StringJoiner(",", "{\"answer\":[", "]}");
            for (String line : Files.readAllLines(tariffs)) {
                String[] t = line.trim().split("\\s+");
                if (t.length == 3) {
                    rows.add("{\"enteranceZ\":" + t[0] + ",\"movez\":" + t[1] + ",\"stopZ\":" + t[2] + "}");
                }
            }
            reply(exchange, rows.toString());
        });
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String request = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            requests.add(request);
            System.out.println("GET " + request);
            reply(exchange, "ok");
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get("stubs", "tariffs.txt"));
    }
}
