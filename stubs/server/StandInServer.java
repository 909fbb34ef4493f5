// Stand-in for the servers the app talks to, none of which can be reached here: the game, race
// and push backends (POST .../index.php with the form body "json=<URL-encoded JSON>", answered by
// "action"), image hosting (any other GET gets placeholder.png) and the Facebook Graph endpoints
// that the SDK stand-in calls on graph.facebook.com (/{id}, /{id}/friends, /{id}/picture,
// DELETE /{id}/permissions).
// The app reaches it as an HTTP proxy: run the JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
// Every answer is computed from the files in stubs/server/data (or -Dstandin.data=DIR) and from
// what was posted since start; nothing is written back to disk.
// Run from the repo root:  java stubs/server/StandInServer.java [port]     (default port 18080)
// Tests:  StandInServer s = StandInServer.start(0); ... s.port() ... s.stop();
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Object> themes, races;
    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> games = new LinkedHashMap<>(); // uid -> gid -> row
    private final List<Map<String, Object>> pins = new ArrayList<>();
    private final Map<String, String> lastRequests = new HashMap<>();
    private final Set<String> revoked = new LinkedHashSet<>();
    private final List<String> requests = new ArrayList<>();
    private final byte[] png;

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("StandInServer listening on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    private StandInServer(int port) throws IOException {
        Path data = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
        themes = list(read(data.resolve("themes.json")));
        races = list(read(data.resolve("races.json")));
        for (Object a : list(read(data.resolve("accounts.json")))) accounts.put(str(map(a).get("id")), map(a));
        for (Object g : list(read(data.resolve("games.json")))) store(str(map(g).get("uid")), map(g));
        Path img = null;
        for (Path p : List.of(data.resolve("../placeholder.png"), data.resolve("placeholder.png"), Paths.get("stubs/server/placeholder.png")))
            if (img == null && Files.isRegularFile(p)) img = p;
        if (img == null) throw new IOException("placeholder.png not found near " + data.toAbsolutePath());
        png = Files.readAllBytes(img);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Raw JSON text of the last request with this action, or null. */
    public synchronized String lastRequest(String action) { return lastRequests.get(action); }

    /** The last push registration id received, or null. */
    public synchronized String lastPin() { return pins.isEmpty() ? null : str(pins.get(pins.size() - 1).get("pin")); }

    /** Stored games of a user (seeded and uploaded): {gid, tid, score, elapsed}. */
    public synchronized List<Map<String, Object>> games(String uid) {
        return new ArrayList<>(games.getOrDefault(uid, Map.of()).values());
    }

    /** Whether the account revoked the app's permissions (DELETE /{id}/permissions). */
    public synchronized boolean revoked(String id) { return revoked.contains(id); }

    /** Every request seen, as "METHOD absolute-url". */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            synchronized (this) { requests.add(method + " " + (uri.isAbsolute() ? uri : "http://" + host + uri)); }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            if (host.equals("graph.facebook.com")) {
                graph(ex, method, path);
            } else if (method.equals("POST") && path.endsWith("index.php")) {
                sendJson(ex, 200, engine(body));
            } else if (method.equals("POST")) {
                sendJson(ex, 404, Map.of("check", "failure"));
            } else {
                send(ex, 200, "image/png", png);
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, Map.of("check", "failure", "error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private void sendJson(HttpExchange ex, int status, Object value) throws IOException {
        send(ex, status, "application/json; charset=utf-8", write(value).getBytes(StandardCharsets.UTF_8));
    }

    // ---- Facebook Graph ----

    private void graph(HttpExchange ex, String method, String path) throws IOException {
        List<String> seg = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) seg.add(s);
        // The first segment is looked up in accounts.json without any access token, whereas the
        // Graph refuses user nodes asked for without a valid token; /me is not resolved to the
        // token's user either, so it is unknown unless an account has that id.
        Map<String, Object> acc = seg.isEmpty() ? null : accounts.get(seg.get(0));
        if (acc == null) {
            // The error holds only message and code, while the Graph's error object also carries
            // fields such as type and fbtrace_id.
            sendJson(ex, 404, Map.of("error", Map.of("message", "Unknown object " + (seg.isEmpty() ? "" : seg.get(0)), "code", 803)));
            return;
        }
        String edge = seg.size() > 1 ? seg.get(1) : "";
        boolean delete = method.equals("DELETE");
        if (seg.size() == 1 && !delete) {
            sendJson(ex, 200, profile(acc));
        } else if (edge.equals("friends") && !delete) {
            List<Object> data = new ArrayList<>();
            for (Object f : list(acc.get("friends")))
                if (accounts.containsKey(str(f))) data.add(profile(accounts.get(str(f))));
            // No paging or summary object is added, which the Graph's friends edge includes.
            sendJson(ex, 200, Map.of("data", data));
        } else if (edge.equals("permissions") && delete) {
            // Revoking is only recorded for revoked(); later requests for this account are
            // answered as before, while the Graph would then reject the app's token.
            synchronized (this) { revoked.add(str(acc.get("id"))); }
            sendJson(ex, 200, Map.of("success", true));
        } else if (edge.equals("picture")) {
            // The image is sent directly with status 200, whereas the Graph's picture edge answers
            // with a redirect to the image unless redirect=false is asked.
            send(ex, 200, "image/png", png);
        } else {
            // A GET on /{id}/permissions ends here with code 100, although the Graph answers it
            // with the list of granted permissions.
            sendJson(ex, 404, Map.of("error", Map.of("message", "Unsupported request " + method + " " + path, "code", 100)));
        }
    }

    private static Map<String, Object> profile(Map<String, Object> acc) {
        // The picture data holds only url; the Graph's also gives width, height and is_silhouette.
        return obj("id", acc.get("id"), "name", acc.get("name"), "picture", Map.of("data", Map.of("url", acc.get("picture"))));
    }

    // ---- game / race / push engine ----

    private synchronized Map<String, Object> engine(String body) {
        String text = URLDecoder.decode(body.startsWith("json=") ? body.substring(5) : body, StandardCharsets.UTF_8);
        Object parsed = parseOrNull(text);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("check", "failure");
        if (!(parsed instanceof Map)) return out;
        Map<String, Object> req = map(parsed);
        String action = str(req.get("action"));
        lastRequests.put(action, text.trim());
        switch (action) {
            case "getthemes": {
                List<Object> list = new ArrayList<>();
                for (Object t : themes)
                    list.add(obj("id", map(t).get("id"), "name", map(t).get("name"), "totalquest", list(map(t).get("questions")).size()));
                out.put("themes", list);
                break;
            }
            case "getgames": {
                Map<String, Object> theme = null;
                for (Object t : themes) if (str(map(t).get("id")).equals(str(req.get("themeid")))) theme = map(t);
                if (theme == null) return out;
                Set<String> played = new HashSet<>();
                for (String g : str(req.get("lgid")).split(",")) played.add(g.trim());
                List<Object> list = new ArrayList<>();
                for (Object q : list(theme.get("questions"))) {
                    Map<String, Object> m = map(q);
                    if (list.size() < 20 && !played.contains(str(m.get("gid"))))
                        list.add(obj("gid", m.get("gid"), "question", m.get("question"), "ansopt", m.get("ansopt"), "ans", m.get("ans"), "imgurl", m.get("imgurl")));
                }
                out.put("games", list);
                out.put("cat_icn", theme.get("icon"));
                break;
            }
            case "updategames": {
                String user = str(req.get("fb_sig_user"));
                if (user.isEmpty() || user.equals("null")) return out;
                for (Object g : list(req.get("games"))) if (g instanceof Map) store(user, map(g));
                break;
            }
            case "getgamedata": {
                if (str(req.get("uid")).isEmpty()) return out;
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> g : games.getOrDefault(str(req.get("uid")), Map.of()).values())
                    list.add(obj("gid", g.get("gid"), "tid", g.get("tid"), "score", g.get("score"), "timetaken", g.get("elapsed")));
                out.put("games", list);
                break;
            }
            case "stats": {
                String tid = str(req.get("tid"));
                List<Map<String, Object>> data = new ArrayList<>();
                for (String uid : new LinkedHashSet<>(Arrays.asList(str(req.get("uids")).split(",")))) {
                    long n = 0, elapsed = 0, fastest = Long.MAX_VALUE, right = 0, total = 0;
                    for (Map<String, Object> g : games.getOrDefault(uid.trim(), Map.of()).values()) {
                        if (!str(g.get("tid")).equals(tid)) continue;
                        long score = num(g.get("score")), ms = num(g.get("elapsed"));
                        n++; elapsed += ms; fastest = Math.min(fastest, ms); total += score;
                        if (score > 0) right++;
                    }
                    if (n > 0) data.add(obj("uid", uid.trim(), "speed", String.format(Locale.ROOT, "%.1f", elapsed / 1000.0 / n),
                            "fastesttm", fastest, "crctans", right, "totalscore", total, "wrngans", n - right));
                }
                for (Map<String, Object> d : data) {
                    long higher = data.stream().filter(o -> num(o.get("totalscore")) > num(d.get("totalscore"))).count();
                    d.put("rank", 1 + higher);
                }
                out.put("data", data);
                break;
            }
            case "getracestats": {
                List<Object> found = new ArrayList<>();
                for (String bib : str(req.get("bib")).split(","))
                    for (Object r : races)
                        if (!bib.trim().isEmpty() && str(map(r).get("bib")).equals(bib.trim())) {
                            Map<String, Object> m = map(r);
                            found.add(obj("name", m.get("name"), "gndr", m.get("gndr"), "bib", m.get("bib"), "distance", m.get("distance"), "timetaken", m.get("timetaken")));
                        }
                if (!found.isEmpty()) out.put("statdetails", found);
                break;
            }
            case "iphonepin_insert":
                pins.add(obj("device", req.get("device"), "pin", req.get("pin"), "ver", req.get("ver")));
                break;
            default:
                return out;
        }
        out.put("check", "success");
        return out;
    }

    private synchronized void store(String uid, Map<String, Object> g) {
        if (uid.isEmpty() || g.get("gid") == null) return;
        games.computeIfAbsent(uid, k -> new LinkedHashMap<>()).remove(str(g.get("gid")));  // a new upload moves to the end
        games.get(uid).put(str(g.get("gid")), obj("gid", num(g.get("gid")), "tid", num(g.get("tid")), "score", num(g.get("score")), "elapsed", num(g.get("elapsed"))));
    }

    // ---- small helpers: values, tiny JSON reader/writer ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    private static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o) && !((Double) o).isInfinite()) return String.valueOf(((Double) o).longValue());
        return o.toString().trim();
    }

    private static long num(Object o) {
        if (o instanceof Number) return Math.round(((Number) o).doubleValue());
        try { return Math.round(Double.parseDouble(str(o))); } catch (NumberFormatException e) { return 0; }
    }

    private static Object read(Path p) throws IOException {
        Object v = parseOrNull(Files.readString(p, StandardCharsets.UTF_8));
        if (v == null) throw new IOException("bad JSON in " + p);
        return v;
    }

    private static Object parseOrNull(String s) {
        try {
            int[] at = {0};
            Object v = parse(s, at);
            skip(s, at);
            return at[0] == s.length() ? v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void skip(String s, int[] at) { while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++; }

    private static Object parse(String s, int[] at) {
        skip(s, at);
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            boolean isObj = c == '{';
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            at[0]++;
            skip(s, at);
            if (s.charAt(at[0]) == (isObj ? '}' : ']')) { at[0]++; return isObj ? m : l; }
            while (true) {
                if (isObj) {
                    skip(s, at);
                    if (s.charAt(at[0]) != '"') throw new IllegalArgumentException("key expected");
                    String k = (String) parse(s, at);
                    skip(s, at);
                    if (s.charAt(at[0]++) != ':') throw new IllegalArgumentException(": expected");
                    m.put(k, parse(s, at));
                } else l.add(parse(s, at));
                skip(s, at);
                char d = s.charAt(at[0]++);
                if (d == (isObj ? '}' : ']')) return isObj ? m : l;
                if (d != ',') throw new IllegalArgumentException(", expected");
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
                char ch = s.charAt(at[0]);
                if (ch != '\\') { b.append(ch); continue; }
                char e = s.charAt(++at[0]);
                if (e == 'u') { b.append((char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16)); at[0] += 4; }
                else b.append("btnfr".indexOf(e) >= 0 ? "\b\t\n\f\r".charAt("btnfr".indexOf(e)) : e);
            }
            at[0]++;
            return b.toString();
        }
        for (String w : new String[] {"true", "false", "null"})
            if (s.startsWith(w, at[0])) { at[0] += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        int start = at[0];
        while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) at[0]++;
        String n = s.substring(start, at[0]);
        if (n.isEmpty()) throw new IllegalArgumentException("unexpected " + c);
        return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
    }

    static String write(Object v) {
        if (v == null) return "null";
        if (v instanceof Boolean || v instanceof Long || v instanceof Integer) return v.toString();
        if (v instanceof Number) return str(v);
        StringBuilder b = new StringBuilder();
        if (v instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
            return b.append('}').toString();
        }
        if (v instanceof List) {
            b.append('[');
            for (Object o : (List<?>) v) b.append(b.length() > 1 ? "," : "").append(write(o));
            return b.append(']').toString();
        }
        b.append('"');
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
