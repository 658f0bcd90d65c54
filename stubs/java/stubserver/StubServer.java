// Stand-in for the app's own server (the config host behind /api/config and the hotspots host
// behind /hotspots) and for the speed-test image host (/speedtest.jpg), for tests and local runs.
// Data comes from a directory holding config.json, hotspots.json and speedtest.jpg.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** The key the app puts in its config request path: @GET("/api/config?api_key=" + Config.APIKEY). */
    public static final String API_KEY = "YOUR_API_KEY";

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final JsonObject config;
    private final JsonArray hotspots;

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.config = readJson(new File(dataDir, "config.json"), JsonObject.class);
        this.hotspots = readJson(new File(dataDir, "hotspots.json"), JsonArray.class);
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) serving the files of dataDir. */
    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer s = new StubServer(port, dataDir);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Sets (or adds) one served config value, e.g. putConfig("force_update", 1); null removes it. */
    public synchronized void putConfig(String key, Object value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.add(key, GSON.toJsonTree(value));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (!"GET".equals(ex.getRequestMethod())) {
                sendError(ex, 404, "not found");
            } else if (path.equals("/api/config")) {
                handleConfig(ex, query);
            } else if (path.equals("/hotspots")) {
                handleHotspots(ex, query);
            } else if (path.equals("/speedtest.jpg")) {
                handleImage(ex);
            } else {
                sendError(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            sendError(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void handleConfig(HttpExchange ex, Map<String, String> query) throws IOException {
        if (!API_KEY.equals(query.get("api_key"))) {
            sendError(ex, 403, "missing or invalid api_key");
            return;
        }
        JsonObject body = new JsonObject();
        synchronized (this) {
            body.add("data", config.deepCopy());
        }
        sendJson(ex, 200, body);
    }

    private void handleHotspots(HttpExchange ex, Map<String, String> query) throws IOException {
        double blLat, blLng, trLat, trLng;
        try {
            blLat = number(query, "bl_lat");
            blLng = number(query, "bl_long");
            trLat = number(query, "tr_lat");
            trLng = number(query, "tr_long");
        } catch (IllegalArgumentException e) {
            sendError(ex, 400, e.getMessage());
            return;
        }
        JsonArray add = new JsonArray();
        for (JsonElement e : hotspots) {
            JsonObject h = e.getAsJsonObject();
            double lat = h.get("lat").getAsDouble();
            double lng = h.get("lng").getAsDouble();
            if (lat >= blLat && lat <= trLat && lng >= blLng && lng <= trLng) {
                add.add(h.deepCopy());
            }
        }
        JsonObject body = new JsonObject();
        body.add("add", add);
        sendJson(ex, 200, body);
    }

    private void handleImage(HttpExchange ex) throws IOException {
        File f = new File(dataDir, "speedtest.jpg");
        if (!f.isFile()) {
            sendError(ex, 404, "no speedtest.jpg");
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        send(ex, 200, bytes);
    }

    private static double number(Map<String, String> query, String name) {
        String s = query.get(name);
        if (s == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        try {
            double d = Double.parseDouble(s);
            if (Double.isFinite(d)) {
                return d;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the error below
        }
        throw new IllegalArgumentException("bad " + name + ": " + s);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void sendError(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        sendJson(ex, code, body);
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static <T> T readJson(File f, Class<T> type) throws IOException {
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            T value = GSON.fromJson(r, type);
            if (value == null) {
                throw new IOException("empty JSON file: " + f);
            }
            return value;
        } catch (com.google.gson.JsonParseException e) {
            throw new IOException("bad JSON in " + f + ": " + e.getMessage(), e);
        }
    }

    /** Args: [port] [dataDir], defaults 8765 and stubs/data. Runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        StubServer s = start(port, dir);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.getPort() + "/ (data: " + dir.getAbsolutePath() + ")");
    }
}
