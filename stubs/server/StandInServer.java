// Stand-in for the app's server (business card templates): not the real service. A plain JDK HTTP
// server that answers the five calls of MainRepository (/api/posters, /api/poster, /api/ads,
// /api/backgrounds, /api/stickers) from the catalogue data/catalogue.json and serves the files
// under data/upload/. Run from the project folder (Java 11+; the port defaults to 8765):
//   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/server/StandInServer.java 8765
// Tests: StandInServer server = StandInServer.start(0); ... server.baseUrl() ... server.stop();
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataDir;
    private final JsonObject catalogue;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        try (Reader reader = Files.newBufferedReader(this.dataDir.resolve("catalogue.json"), StandardCharsets.UTF_8)) {
            this.catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on port (0 = a free port) with the data folder found by {@link #defaultDataDir()}. */
    public static StandInServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    /** Starts the server on port (0 = a free port) serving dataDir (holding catalogue.json and upload/). */
    public static StandInServer start(int port, Path dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    /** System property standin.data, else stubs/server/data under the working directory or one of its parents. */
    public static Path defaultDataDir() {
        String prop = System.getProperty("standin.data");
        if (prop != null) return Path.of(prop);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (new File(data, "catalogue.json").isFile()) return data.toPath();
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstandin.data=<dir>");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server root for the app's setting, e.g. http://127.0.0.1:8765 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Paths (with query) of the requests answered so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StandInServer server = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        System.out.println("Stand-in server on " + server.baseUrl() + " serving " + server.dataDir);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // A target starting with "//" parses as an authority, so split the raw text instead.
            URI uri = ex.getRequestURI();
            String target = !uri.isAbsolute() ? uri.toString() : uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
            requests.add(target);
            int mark = target.indexOf('?');
            String raw = mark < 0 ? target : target.substring(0, mark);
            String query = mark < 0 ? null : target.substring(mark + 1);
            String path = raw.replaceAll("/{2,}", "/");
            if (!"GET".equals(ex.getRequestMethod())) {
                sendJson(ex, 405, error("method not allowed"));
            } else if (path.startsWith("/api/")) {
                api(ex, path.substring(5), params(query));
            } else if (path.startsWith("/upload/")) {
                file(ex, URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
            } else {
                sendJson(ex, 404, error("not found"));
            }
        } catch (BadRequest e) {
            sendJson(ex, e.status, error(e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String call, Map<String, String> q) throws IOException {
        if (call.equals("ads")) {
            sendJson(ex, 200, catalogue.getAsJsonObject("ads"));
            return;
        }
        if (!call.equals("posters") && !call.equals("poster") && !call.equals("backgrounds") && !call.equals("stickers")) {
            sendJson(ex, 404, error("unknown call"));
            return;
        }
        String key = q.get("key");
        if (key == null || key.isEmpty()) throw new BadRequest(401, "missing key");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        switch (call) {
            case "posters":
                sendJson(ex, 200, posters(base, number(q, "offset"), number(q, "limit"), required(q, "ratio")));
                break;
            case "poster":
                number(q, "offset");
                JsonObject content = poster(base, number(q, "cat_id"), number(q, "post_id"));
                if (content == null) {
                    JsonObject notFound = error("not found");
                    notFound.add("data", new JsonArray());
                    sendJson(ex, 404, notFound);
                } else {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("message", "ok");
                    answer.addProperty("error", "false");
                    JsonArray data = new JsonArray();
                    data.add(content);
                    answer.add("data", data);
                    sendJson(ex, 200, answer);
                }
                break;
            case "backgrounds":
                sendJson(ex, 200, page("thumbnail_bg", catalogue.getAsJsonArray("background_categories"), number(q, "page")));
                break;
            default:
                sendJson(ex, 200, page("thumbnail_sticker", catalogue.getAsJsonArray("sticker_categories"), number(q, "page")));
        }
    }

    // ---- answers, computed from the request and the catalogue ----

    /** Categories with their posters of the ratio ("0" = any), page offset (1-based) of limit posters each (0 = all). */
    private JsonObject posters(String base, int offset, int limit, String ratio) {
        if (limit < 0 || (limit > 0 && offset < 1)) throw new BadRequest(400, "bad offset or limit");
        JsonArray data = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("poster_categories")) {
            JsonObject cat = c.getAsJsonObject();
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement p : cat.getAsJsonArray("posters")) {
                JsonObject poster = p.getAsJsonObject();
                if (ratio.equals("0") || ratio.equals(poster.get("ratio").getAsString())) matching.add(poster);
            }
            int from = limit == 0 ? 0 : Math.min((offset - 1) * limit, matching.size());
            int to = limit == 0 ? matching.size() : Math.min(from + limit, matching.size());
            if (from >= to) continue;
            JsonArray list = new JsonArray();
            for (JsonObject poster : matching.subList(from, to)) {
                JsonObject thumb = new JsonObject();
                thumb.add("post_id", poster.get("post_id"));
                thumb.addProperty("post_thumb", base + poster.get("post_thumb").getAsString());
                thumb.add("ratio", poster.get("ratio"));
                list.add(thumb);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("cat_id", cat.get("cat_id").getAsString());
            entry.add("cat_name", cat.get("cat_name"));
            entry.add("poster_list", list);
            data.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** Poster postId of category catId as PosterContent, or null when there is none. */
    private JsonObject poster(String base, int catId, int postId) {
        JsonObject defaults = catalogue.getAsJsonObject("text_defaults");
        for (JsonElement c : catalogue.getAsJsonArray("poster_categories")) {
            if (c.getAsJsonObject().get("cat_id").getAsInt() != catId) continue;
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("posters")) {
                JsonObject poster = p.getAsJsonObject();
                if (poster.get("post_id").getAsInt() != postId) continue;
                JsonObject content = new JsonObject();
                content.addProperty("post_id", postId);
                content.addProperty("cat_id", catId);
                content.addProperty("post_thumb", base + poster.get("post_thumb").getAsString());
                content.addProperty("back_image", base + poster.get("back_image").getAsString());
                content.add("ratio", poster.get("ratio"));
                content.add("sticker_info", poster.get("sticker_info").deepCopy());
                JsonArray texts = new JsonArray();
                for (JsonElement t : poster.getAsJsonArray("text_info")) {
                    JsonObject text = defaults.deepCopy();
                    for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) text.add(e.getKey(), e.getValue());
                    texts.add(text);
                }
                content.add("text_info", texts);
                return content;
            }
        }
        return null;
    }

    /** One 1-based page of categories (page_size a page) under the given key; past the end: empty. */
    private JsonObject page(String name, JsonArray categories, int page) {
        if (page < 1) throw new BadRequest(400, "bad page");
        int size = catalogue.get("page_size").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, categories.size()); i++) list.add(categories.get(i).deepCopy());
        JsonObject answer = new JsonObject();
        answer.add(name, list);
        return answer;
    }

    private void file(HttpExchange ex, String relative) throws IOException {
        Path file = dataDir.resolve(relative).normalize();
        if (!file.startsWith(dataDir.resolve("upload")) || !Files.isRegularFile(file)) {
            sendJson(ex, 404, error("no such file"));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".ttf") ? "font/ttf" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    // ---- helpers ----

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        BadRequest(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) throw new BadRequest(400, "missing " + name);
        return value;
    }

    private static int number(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(required(q, name));
        } catch (NumberFormatException e) {
            throw new BadRequest(400, "bad number " + name);
        }
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        answer.addProperty("error", "true");
        return answer;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
