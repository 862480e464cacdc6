// Stand-in for the servers the app and its library call (electionwatch.example and api.example for
// content, appstore.example for house ads, reviews.example for reviews): one small local HTTP
// server working on the data files beside it. Not the real servers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

public class StubServer {
    private static final Map<String, String> CONTENT = Map.of(
            "/getOverview", "overview.json", "/getNews", "news.json", "/getPolls", "polls.json");

    private final HttpServer mServer;
    private final List<Map<String, String>> mReviews = new CopyOnWriteArrayList<>();

    /** Starts on a free port of 127.0.0.1. */
    public StubServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The review forms received so far. */
    public List<Map<String, String>> getReviews() {
        return mReviews;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (CONTENT.containsKey(path)) {
            byte[] body = read("data/" + query.get("lang") + "/" + CONTENT.get(path));
            if (body == null) {
                answer(exchange, 404, new byte[0], false);
            } else {
                String json = new String(body, StandardCharsets.UTF_8);
                String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
                answer(exchange, 200, json.getBytes(StandardCharsets.UTF_16),
                        accepted != null && accepted.contains("gzip"));
            }
        } else if (path.equals("/api/v2/ads")) {
            JsonArray ads = new JsonArray();
            for (JsonElement ad : JsonParser.parseString(new String(read("data/ads.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (!ad.getAsJsonObject().get("appIdentifier").getAsString().equals(query.get("appId"))) {
                    ads.add(ad);
                }
            }
            answer(exchange, 200, ads.toString().getBytes(StandardCharsets.UTF_8), false);
        } else if (path.equals("/api/submit/review") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean valid = form.get("message") != null && !form.get("message").isEmpty();
            if (valid) {
                mReviews.add(form);
            }
            answer(exchange, valid ? 200 : 400, new byte[0], false);
        } else {
            answer(exchange, 404, new byte[0], false);
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body, boolean gzip) throws IOException {
        if (body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        if (gzip) {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, 0);
        try (OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
