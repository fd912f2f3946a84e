/*
 * Replacement backend server.
 *
 * The app's real backend (member centre, app-service centre, third-app centre, content centre and
 * the news PHP endpoints) cannot be had. This is a small working replacement for it: a plain Java
 * program (JDK HTTP server + Gson) that listens on 127.0.0.1, implements every endpoint the app's
 * Retrofit services call, serves the web pages, images and APK the app opens, and computes every
 * reply from the request and its data: read-only seed data (services, home cards, news, map
 * points, licence templates, messages, codes, careers, version info, banners, menu; resource
 * server/seed.json) and runtime state (users, tokens, SMS codes, edits, uploads, event logs,
 * contracts) kept in a data file of its own and saved after each change. SMS codes are printed to
 * stdout instead of being sent.
 *
 * Start: java -cp <classes>:<gson.jar> server.ReplacementServer [port] [dataFile]
 * (port also from env SERVER_PORT, 0 = a free port; dataFile also from env SERVER_DATA,
 * default ./server-data.json). Tests: ReplacementServer.start(0, file), then baseUrl(), stop().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ReplacementServer {

    /** Lifetime of an access token; tests may shorten it to force the "401" refresh path. */
    private static volatile long accessTokenLifetimeMillis = TimeUnit.HOURS.toMillis(2);
    /** Lifetime of a refresh token; past it a refresh gets "210011" (forced re-login). */
    private static volatile long refreshTokenLifetimeMillis = TimeUnit.DAYS.toMillis(30);
    /** Minimum time between two SMS codes sent to one phone. */
    private static volatile long smsResendIntervalMillis = TimeUnit.SECONDS.toMillis(60);
    /** How long an SMS code stays valid. */
    private static volatile long smsCodeLifetimeMillis = TimeUnit.MINUTES.toMillis(5);

    public static void setAccessTokenLifetimeMillis(long millis) { accessTokenLifetimeMillis = millis; }
    public static void setRefreshTokenLifetimeMillis(long millis) { refreshTokenLifetimeMillis = millis; }
    public static void setSmsResendIntervalMillis(long millis) { smsResendIntervalMillis = millis; }
    public static void setSmsCodeLifetimeMillis(long millis) { smsCodeLifetimeMillis = millis; }
    static long accessTokenLifetime() { return accessTokenLifetimeMillis; }
    static long refreshTokenLifetime() { return refreshTokenLifetimeMillis; }
    static long smsResendInterval() { return smsResendIntervalMillis; }
    static long smsCodeLifetime() { return smsCodeLifetimeMillis; }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final String BASE_TOKEN = "{BASE}";

    /** Handles one API path; returns a Reply (see Api.ok/Api.fail) or throws Api.ApiError. */
    interface Endpoint {
        Reply handle(Req r) throws Exception;
    }

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final Map<String, Endpoint> prefixRoutes = new LinkedHashMap<>();

    private ReplacementServer(int port, File dataFile) throws IOException {
        this.store = new Store(dataFile);
        MemberApi.register(this);
        ContentApi.register(this);
        LifeApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) keeping its state in dataFile. */
    public static ReplacementServer start(int port, File dataFile) {
        try {
            return new ReplacementServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (store) {
            store.saveIfDirty();
        }
    }

    /** The last SMS code the server would have sent to this phone (null if none). */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    void route(String path, Endpoint e) { routes.put(path, e); }

    void routePrefix(String prefix, Endpoint e) { prefixRoutes.put(prefix, e); }

    public static void main(String[] args) {
        String portArg = args.length > 0 ? args[0] : System.getenv("SERVER_PORT");
        int port = portArg == null || portArg.isEmpty() ? 0 : Integer.parseInt(portArg.trim());
        String dataArg = args.length > 1 ? args[1] : System.getenv("SERVER_DATA");
        File data = new File(dataArg == null || dataArg.isEmpty() ? "server-data.json" : dataArg);
        ReplacementServer s = start(port, data);
        System.out.println("Replacement server listening on " + s.baseUrl() + " (data: " + data.getAbsolutePath() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    // ------------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = Req.parse(ex);
            reply = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Api.envelope("500", "服务器内部错误: " + e.getMessage(), null));
        }
        String base = req != null ? req.base : baseUrl();
        byte[] body = reply.bytes(base);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private Reply dispatch(Req req) throws Exception {
        Endpoint e = routes.get(req.path);
        if (e == null) {
            for (Map.Entry<String, Endpoint> p : prefixRoutes.entrySet()) {
                if (req.path.startsWith(p.getKey())) {
                    e = p.getValue();
                    break;
                }
            }
        }
        if (e == null) {
            return Pages.serve(this, req);
        }
        synchronized (store) {
            try {
                return e.handle(req);
            } catch (Api.ApiError err) {
                return Reply.json(200, Api.envelope(err.code, err.getMessage(), err.data));
            } finally {
                store.saveIfDirty();
            }
        }
    }

    // ------------------------------------------------------------------------------------------

    /** One parsed request: path after the base URL, merged query/form/multipart params, body. */
    static final class Req {
        String method;
        String path;
        String base;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType = "";
        JsonElement json;

        static final class Part {
            String name;
            String fileName;
            String contentType;
            byte[] data;
        }

        String param(String name) {
            return params.get(name);
        }

        String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            ex.getRequestHeaders().forEach((k, v) -> {
                if (!v.isEmpty()) r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0));
            });
            String rawPath = ex.getRequestURI().getRawPath();
            String p = URLDecoder.decode(rawPath == null ? "/" : rawPath, StandardCharsets.UTF_8);
            while (p.contains("//")) p = p.replace("//", "/");
            r.path = p.startsWith("/") ? p.substring(1) : p;
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
            r.params.putAll(r.query);
            r.base = computeBase(r.header("Host"), ex.getLocalAddress());
            try (InputStream in = ex.getRequestBody()) {
                r.body = readAll(in);
            }
            r.contentType = r.header("Content-Type") == null ? "" : r.header("Content-Type");
            String ct = r.contentType.toLowerCase(Locale.ROOT);
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(r.body, StandardCharsets.UTF_8), r.params);
            } else if (ct.startsWith("multipart/")) {
                parseMultipart(r, ct);
            } else if (r.body.length > 0) {
                String s = new String(r.body, StandardCharsets.UTF_8).trim();
                if (ct.contains("json") || s.startsWith("{") || s.startsWith("[")) {
                    try {
                        r.json = JsonParser.parseString(s);
                        if (r.json.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> en : r.json.getAsJsonObject().entrySet()) {
                                JsonElement v = en.getValue();
                                if (v.isJsonPrimitive()) r.params.putIfAbsent(en.getKey(), v.getAsString());
                            }
                        }
                    } catch (RuntimeException ignored) {
                        r.json = null;
                    }
                } else if (s.contains("=")) {
                    parseUrlEncoded(s, r.params);
                }
            }
            return r;
        }

        /** Base URL of this server as the caller reached it (its Host when that is host:port). */
        static String computeBase(String host, InetSocketAddress local) {
            if (host != null && host.matches("[A-Za-z0-9.\\-]+:\\d+|\\[[0-9A-Fa-f:.]+\\]:\\d+")) {
                return "http://" + host + "/";
            }
            String addr = local.getAddress().getHostAddress();
            if (addr.contains(":")) addr = "[" + addr + "]";
            return "http://" + addr + ":" + local.getPort() + "/";
        }

        static void parseUrlEncoded(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                try {
                    into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                } catch (IllegalArgumentException bad) {
                    into.put(k, v);
                }
            }
        }

        private static void parseMultipart(Req r, String ct) {
            int bi = ct.indexOf("boundary=");
            if (bi < 0) return;
            String boundary = r.contentType.substring(bi + 9).split(";")[0].trim();
            if (boundary.startsWith("\"") && boundary.endsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] b = r.body;
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 <= b.length && b[start] == '-' && b[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) break;
                int next = indexOf(b, delim, headerEnd + 4);
                if (next < 0) break;
                int dataEnd = next - 2; // CRLF before the delimiter
                Part part = new Part();
                String head = new String(b, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.fileName = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                part.data = java.util.Arrays.copyOfRange(b, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                r.parts.add(part);
                if (part.fileName == null && part.name != null) {
                    r.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String line, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("(?i)(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toByteArray();
        }
    }

    /** One reply: JSON (with {BASE} replaced by the caller's base URL at send time) or raw bytes. */
    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        JsonElement json;
        String text;
        byte[] raw;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, JsonElement json) {
            Reply r = new Reply();
            r.status = status;
            r.json = json;
            return r;
        }

        static Reply html(int status, String html) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = "text/html; charset=utf-8";
            r.text = html;
            return r;
        }

        static Reply bytes(String contentType, byte[] data) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.raw = data;
            return r;
        }

        byte[] bytes(String base) {
            if (raw != null) return raw;
            String s = json != null ? GSON.toJson(json) : (text == null ? "" : text);
            return s.replace(BASE_TOKEN, base).getBytes(StandardCharsets.UTF_8);
        }
    }
}
