// Stand-in for the app's TV guide server and for the geo lookup service, used for runs and tests
// on this machine. It answers every call of AdApi from the data file tvguide-data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class TvGuideServer {

    // The app's Gson reads programme times with exactly this pattern, in the device's zone
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final LocalTime PRIME_FROM = LocalTime.of(19, 0);
    private static final LocalTime PRIME_UNTIL = LocalTime.of(22, 0);

    // No HTML escaping, so links such as "?id=" stay readable
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Map<String, String>> users = new CopyOnWriteArrayList<Map<String, String>>();
    private final List<Map<String, String>> adEvents = new CopyOnWriteArrayList<Map<String, String>>();

    private TvGuideServer(JsonObject data, HttpServer http, ExecutorService pool) {
        this.data = data;
        this.http = http;
        this.pool = pool;
    }

    public static TvGuideServer start(int port) throws IOException {
        // Logos are drawn with javax.imageio; no display exists here
        System.setProperty("java.awt.headless", "true");
        String file = System.getProperty("tvguide.data", "stubs/server/tvguide-data.json");
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        final TvGuideServer server = new TvGuideServer(data, http, pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String getGeoUrl() {
        return getBaseUrl() + "geo/";
    }

    public List<Map<String, String>> getUsers() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(users));
    }

    public List<Map<String, String>> getAdEvents() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(adEvents));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("tvguide.port", "8080"));
        TvGuideServer server = start(port);
        // The HTTP dispatcher thread is not a daemon, so the JVM keeps running
        System.out.println("TV guide stand-in server at " + server.getBaseUrl() + " (geo: " + server.getGeoUrl() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), parseForm(ex.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            e.printStackTrace(); // a broken data file shows here rather than only as a 500
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        if (path.startsWith("/logos/") && path.length() > 7 && path.indexOf('/', 7) < 0) {
            if (allowed(ex, method, "GET")) {
                send(ex, 200, "image/png", logo(path.substring(7)));
            }
        } else if (path.equals("/users") || path.equals("/ads/event")) {
            if (allowed(ex, method, "POST")) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                (path.equals("/users") ? users : adEvents).add(Collections.unmodifiableMap(form));
                sendJson(ex, 200, wrap(new JsonPrimitive("ok")));
            }
        } else if (path.equals("/privacy.html")) {
            if (allowed(ex, method, "GET")) {
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>Privacy Policy</title></head>"
                        + "<body><h1>Privacy Policy</h1><p>Stand-in page.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/geo/json")) {
            if (allowed(ex, method, "GET")) {
                String address = ex.getRemoteAddress().getAddress().getHostAddress();
                JsonObject table = data.getAsJsonObject("geo");
                if (table == null || !table.has(address)) {
                    notFound(ex);
                } else {
                    // The geo service answers its object bare, not wrapped in "data"
                    JsonObject geo = table.getAsJsonObject(address).deepCopy();
                    geo.addProperty("query", address);
                    sendJson(ex, 200, geo);
                }
            }
        } else {
            JsonElement answer = guide(path, query);
            if (answer == null) {
                notFound(ex);
            } else if (allowed(ex, method, "GET")) {
                sendJson(ex, 200, wrap(answer));
            }
        }
    }

    /** The "data" part of the TV guide GET calls, or null for an unknown path. */
    private JsonElement guide(String path, Map<String, String> query) {
        // One clock reading per call, so on-air flags agree across channels
        LocalDateTime now = LocalDateTime.now();
        JsonArray out = new JsonArray();
        if (path.equals("/channels")) {
            for (JsonObject ch : channels()) {
                out.add(channel(ch));
            }
        } else if (path.equals("/channels/favorites")) {
            String list = query.containsKey("favorites") ? query.get("favorites") : "";
            List<String> ids = new ArrayList<String>();
            for (String id : list.split(",")) {
                ids.add(id.trim());
            }
            for (JsonObject ch : channels()) {
                if (ids.contains(str(ch, "channel_id"))) {
                    out.add(channel(ch));
                }
            }
        } else if (path.equals("/programmes")) {
            for (JsonObject ch : channels()) {
                if (str(ch, "channel_nameid").equals(query.get("channel_nameid"))) {
                    out.addAll(shows(ch, now));
                }
            }
        } else if (path.equals("/programmes/onair")) {
            for (JsonObject ch : channels()) {
                for (JsonElement p : shows(ch, now)) {
                    if (p.getAsJsonObject().get("isonair").getAsInt() == 1) {
                        out.add(p);
                    }
                }
            }
        } else if (path.equals("/programmes/primetime")) {
            for (JsonObject ch : channels()) {
                for (JsonElement p : shows(ch, now)) {
                    LocalTime t = LocalDateTime.parse(str(p.getAsJsonObject(), "programme_start"), STAMP).toLocalTime();
                    if (!t.isBefore(PRIME_FROM) && t.isBefore(PRIME_UNTIL)) {
                        out.add(p);
                    }
                }
            }
        } else if (path.equals("/schedules")) {
            for (JsonObject ch : channels()) {
                JsonObject schedule = channel(ch);
                schedule.remove("channel_id");
                schedule.add("programmes", shows(ch, now));
                out.add(schedule);
            }
        } else if (path.equals("/search")) {
            String keyword = (query.containsKey("keyword") ? query.get("keyword") : "").toLowerCase(Locale.ROOT);
            JsonArray programmes = new JsonArray();
            for (JsonObject ch : channels()) {
                if (str(ch, "channel_name").toLowerCase(Locale.ROOT).contains(keyword)) {
                    out.add(channel(ch));
                }
                for (JsonElement p : shows(ch, now)) {
                    if (str(p.getAsJsonObject(), "programme_title").toLowerCase(Locale.ROOT).contains(keyword)) {
                        programmes.add(p);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("programme", programmes);
            result.add("channel", out);
            return result;
        } else if (path.equals("/config")) {
            JsonObject config = data.getAsJsonObject("config").deepCopy();
            // pp_link is kept as a path in the file so no fixed address is written down
            config.addProperty("pp_link", getBaseUrl() + str(config, "pp_link"));
            return config;
        } else {
            return null;
        }
        return out;
    }

    private List<JsonObject> channels() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The four channel fields, with the logo name turned into a URL on this server. */
    private JsonObject channel(JsonObject ch) {
        JsonObject o = new JsonObject();
        o.addProperty("channel_id", str(ch, "channel_id"));
        o.addProperty("channel_name", str(ch, "channel_name"));
        o.addProperty("channel_image", getBaseUrl() + "logos/" + str(ch, "channel_image"));
        o.addProperty("channel_nameid", str(ch, "channel_nameid"));
        return o;
    }

    /** The channel's times of day laid on today's date, in time order. */
    private JsonArray shows(JsonObject ch, LocalDateTime now) {
        LocalDate day = now.toLocalDate();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : ch.getAsJsonArray("programmes")) {
            JsonObject p = e.getAsJsonObject();
            LocalDateTime start = day.atTime(LocalTime.parse(str(p, "start")));
            LocalDateTime stop = day.atTime(LocalTime.parse(str(p, "stop")));
            if (!stop.isAfter(start)) {
                stop = stop.plusDays(1); // runs past midnight
            }
            JsonObject o = new JsonObject();
            o.addProperty("programme_title", str(p, "title"));
            o.addProperty("programme_category", str(p, "category"));
            o.addProperty("programme_desc", str(p, "desc"));
            o.addProperty("programme_start", STAMP.format(start));
            o.addProperty("programme_stop", STAMP.format(stop));
            o.addProperty("isonair", !now.isBefore(start) && now.isBefore(stop) ? 1 : 0);
            o.addProperty("channel_nameid", str(ch, "channel_nameid"));
            o.addProperty("channel_name", str(ch, "channel_name"));
            o.addProperty("channel_image", getBaseUrl() + "logos/" + str(ch, "channel_image"));
            list.add(o);
        }
        // The stamp pattern sorts as text in time order
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "programme_start").compareTo(str(b, "programme_start"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** A 64x64 PNG of one colour taken from the name, so each logo looks different but stable. */
    private static byte[] logo(String name) throws IOException {
        int rgb = (name.hashCode() * 0x9E3779B9) >>> 8;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Decodes a query string or form body (Retrofit sends both URL-encoded in UTF-8). */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static boolean allowed(HttpExchange ex, String method, String expected) throws IOException {
        if (expected.equals(method)) {
            return true;
        }
        ex.getResponseHeaders().set("Allow", expected);
        send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
        return false;
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
