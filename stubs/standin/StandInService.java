// Stand-in for the music services the app reads (Jamendo v3.0 tracks, SoundCloud search, the video site's search and
// stream info as the extractor stand-in reads them, CCMixter query, the suggestion service, audio and image files),
// for tests and the start run only: one HTTP server on 127.0.0.1 serving their paths from stubs/standin/catalogue.json,
// filtering, ordering and paging by the request. start() sets System property music.service.url to its base URL.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInService {
    private static HttpServer server;
    private static String base;
    private static List<JsonObject> catalogue;

    /** Starts the server once; sets music.service.url and returns the base URL "http://127.0.0.1:PORT". */
    public static synchronized String start() {
        if (server == null) {
            try {
                catalogue = new ArrayList<>();
                for (JsonElement track : new JsonParser().parse(new String(Files.readAllBytes(
                        Paths.get("stubs/standin/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    catalogue.add(track.getAsJsonObject());
                }
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StandInService::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "standin");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("music.service.url", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty("music.service.url");
    }

    /**
     * Query keys other than those each handler reads, such as the client_id that Jamendo requires,
     * are ignored, so no request is refused for a missing or wrong key.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            String path = exchange.getRequestURI().getPath();
            Matcher file = Pattern.compile("/(audio|image)/(\\d+)\\.(mp3|png)").matcher(path);
            if (path.startsWith("/v3.0/tracks")) {
                send(exchange, 200, "application/json", jamendo(q));
            } else if (path.equals("/search/tracks")) {
                send(exchange, 200, "application/json", soundCloud(q));
            } else if (path.equals("/youtubei/v1/search")) {
                // The real youtubei/v1/search endpoint takes a POST with a JSON body; this one
                // answers a GET with query and page parameters.
                send(exchange, 200, "application/json", video(q));
            } else if (path.equals("/youtubei/v1/player") || path.equals("/resolve")) {
                JsonObject track = find(q.get("url"));
                send(exchange, track == null ? 404 : 200, "application/json", track == null ? "{}" : streamInfo(track));
            } else if (path.equals("/complete/search")) {
                send(exchange, 200, "application/json", suggestions(q.getOrDefault("q", "")));
            } else if (path.equals("/api/query")) {
                send(exchange, 200, "application/json", ccMixter(q));
            } else if (file.matches() && find(file.group(2)) != null) {
                int id = Integer.parseInt(file.group(2));
                if (file.group(1).equals("audio")) {
                    // An 8-bit WAV tone is sent under the .mp3 path with an audio/wav type, where
                    // Jamendo's audio URLs deliver MP3.
                    send(exchange, 200, "audio/wav", tone(id));
                } else {
                    send(exchange, 200, "image/png", image(id));
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // Jamendo: namesearch (name or artist), tags (any of them), order (a catalogue field, descending unless _asc).
    private static JsonObject jamendo(Map<String, String> q) {
        String name = q.get("namesearch"), tags = q.get("tags"), order = q.get("order");
        List<JsonObject> list = select(t -> (name == null || contains(name, t.get("name"), t.get("artist_name")))
                && (tags == null || anyTag(t, tags)));
        if (order != null) {
            String field = order.replaceAll("_(desc|asc)$", "");
            if (list.size() > 0 && list.get(0).has(field)) {
                Comparator<JsonObject> byField = (a, b) -> compare(a.getAsJsonPrimitive(field), b.getAsJsonPrimitive(field));
                list.sort(order.endsWith("_asc") ? byField : byField.reversed());
            }
        }
        JsonArray results = new JsonArray();
        for (JsonObject t : page(list, num(q, "offset", 0), num(q, "limit", 25))) {
            JsonObject r = new JsonObject();
            String id = t.get("id").getAsString();
            r.addProperty("id", id);
            for (String field : new String[]{"name", "duration", "artist_name", "album_name", "releasedate", "license_ccurl"}) {
                r.add(field, t.get(field));
            }
            r.addProperty("audio", base + "/audio/" + id + ".mp3");
            r.addProperty("audiodownload", base + "/audio/" + id + ".mp3");
            r.addProperty("image", base + "/image/" + id + ".png");
            results.add(r);
        }
        // Real Jamendo v3.0 headers also carry error_message and warnings, which this reply leaves
        // out.
        JsonObject headers = new JsonObject();
        headers.addProperty("status", "success");
        headers.addProperty("code", 0);
        headers.addProperty("results_count", results.size());
        JsonObject reply = new JsonObject();
        reply.add("headers", headers);
        reply.add("results", results);
        return reply;
    }

    // SoundCloud api-v2 search: q in title, artist or tags, most listened first, limit/offset, next_href.
    private static JsonObject soundCloud(Map<String, String> q) throws IOException {
        String text = q.getOrDefault("q", "");
        List<JsonObject> list = search(text);
        int offset = num(q, "offset", 0), limit = num(q, "limit", 20);
        JsonArray collection = new JsonArray();
        for (JsonObject t : page(list, offset, limit)) {
            JsonObject r = new JsonObject();
            int id = t.get("id").getAsInt();
            r.addProperty("id", id);
            r.add("title", t.get("name"));
            r.addProperty("duration", t.get("duration").getAsLong() * 1000);
            r.addProperty("permalink_url", base + "/tracks/" + id);
            r.addProperty("stream_url", base + "/audio/" + id + ".mp3");
            r.addProperty("artwork_url", base + "/image/" + id + ".png");
            r.addProperty("created_at", t.get("releasedate").getAsString() + "T00:00:00Z");
            JsonObject user = new JsonObject();
            user.add("username", t.get("artist_name"));
            r.add("user", user);
            collection.add(r);
        }
        JsonObject reply = new JsonObject();
        reply.add("collection", collection);
        reply.addProperty("next_href", offset + limit < list.size() ? base + "/search/tracks?q="
                + URLEncoder.encode(text, "UTF-8") + "&limit=" + limit + "&offset=" + (offset + limit) : null);
        return reply;
    }

    // The video site's search as the extractor stand-in reads it: {"items":[...],"nextpage":url|null}, 20 a page.
    private static JsonObject video(Map<String, String> q) throws IOException {
        String text = q.getOrDefault("query", "");
        List<JsonObject> list = search(text);
        int pageNumber = num(q, "page", 1);
        JsonArray items = new JsonArray();
        for (JsonObject t : page(list, (pageNumber - 1) * 20, 20)) {
            JsonObject r = new JsonObject();
            String id = t.get("id").getAsString();
            r.add("title", t.get("name"));
            r.add("uploader", t.get("artist_name"));
            r.addProperty("url", base + "/watch?v=" + id);
            r.addProperty("thumbnail", base + "/image/" + id + ".png");
            r.add("duration", t.get("duration"));
            items.add(r);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        reply.addProperty("nextpage", pageNumber * 20 < list.size() ? base + "/youtubei/v1/search?query="
                + URLEncoder.encode(text, "UTF-8") + "&page=" + (pageNumber + 1) : null);
        return reply;
    }

    // Stream info of a track URL (the trailing number is the id), as the extractor stand-in's StreamInfo reads it.
    private static JsonObject streamInfo(JsonObject t) {
        JsonObject audio = new JsonObject();
        audio.addProperty("url", base + "/audio/" + t.get("id").getAsString() + ".mp3");
        JsonArray audioStreams = new JsonArray();
        audioStreams.add(audio);
        JsonObject reply = new JsonObject();
        reply.add("id", t.get("id"));
        reply.add("title", t.get("name"));
        reply.add("audioStreams", audioStreams);
        reply.add("videoStreams", new JsonArray());
        return reply;
    }

    // The suggestion service: ["q",["s1","s2",...]], names and artists holding q, at most 10.
    private static JsonArray suggestions(String text) {
        Set<String> found = new LinkedHashSet<>();
        for (JsonObject t : select(t -> true)) {
            for (String field : new String[]{"name", "artist_name"}) {
                if (found.size() < 10 && contains(text, t.get(field))) {
                    found.add(t.get(field).getAsString().toLowerCase(Locale.ROOT));
                }
            }
        }
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonArray reply = new JsonArray();
        reply.add(text);
        reply.add(list);
        return reply;
    }

    // CCMixter query API: a JSON array of uploads matching search, limit/offset.
    private static JsonArray ccMixter(Map<String, String> q) {
        JsonArray reply = new JsonArray();
        for (JsonObject t : page(search(q.getOrDefault("search", "")), num(q, "offset", 0), num(q, "limit", 25))) {
            JsonObject file = new JsonObject();
            file.addProperty("download_url", base + "/audio/" + t.get("id").getAsString() + ".mp3");
            JsonArray files = new JsonArray();
            files.add(file);
            JsonObject r = new JsonObject();
            r.add("upload_id", t.get("id"));
            r.add("upload_name", t.get("name"));
            r.add("user_name", t.get("artist_name"));
            r.add("license_url", t.get("license_ccurl"));
            r.add("files", files);
            reply.add(r);
        }
        return reply;
    }

    // A second of 8 kHz 8-bit mono WAV, a tone pitched by the id.
    private static byte[] tone(int id) {
        int samples = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * (220 + id % 440) * i / 8000)));
        }
        return wav.array();
    }

    // A 64x64 PNG of one colour made from the id.
    private static byte[] image(int id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, 0x404040 | id * 0x9E3779B1 & 0xbfbfbf);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static List<JsonObject> search(String text) {
        List<JsonObject> list = select(t -> contains(text, t.get("name"), t.get("artist_name")) || contains(text, t.get("tags")));
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get("listens_total").getAsLong()).reversed());
        return list;
    }

    private static List<JsonObject> select(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : catalogue) {
            if (filter.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    private static JsonObject find(String url) {
        Matcher id = Pattern.compile("(\\d+)$").matcher(url == null ? "" : url);
        return id.find() ? select(t -> t.get("id").getAsString().equals(id.group(1))).stream().findFirst().orElse(null) : null;
    }

    private static boolean contains(String text, JsonElement... fields) {
        for (JsonElement field : fields) {
            for (JsonElement value : field.isJsonArray() ? field.getAsJsonArray() : singleton(field)) {
                if (value.getAsString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray singleton(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static boolean anyTag(JsonObject t, String tags) {
        for (String tag : tags.toLowerCase(Locale.ROOT).split("[+ ,]+")) {
            if (t.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) {
                return true;
            }
        }
        return false;
    }

    private static int compare(JsonPrimitive a, JsonPrimitive b) {
        return a.isNumber() ? Double.compare(a.getAsDouble(), b.getAsDouble()) : a.getAsString().compareTo(b.getAsString());
    }

    private static List<JsonObject> page(List<JsonObject> list, int offset, int limit) {
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }

    private static int num(Map<String, String> q, String key, int fallback) {
        return q.containsKey(key) ? Integer.parseInt(q.get(key)) : fallback;
    }
}
