/*
 * Stand-in for the app's server, for tests and the start example.
 *
 * An HTTP server on 127.0.0.1 (free port, JDK com.sun.net.httpserver) that answers every path the
 * app posts to (form-encoded bodies, JSON envelope {code, msg, obj}) from the data in
 * stubs/server/seed.json and from what earlier requests stored. It also serves
 * page/news_detail as HTML, keeps files PUT or POSTed under oss/ or media/ and serves them back,
 * answers a GET of a file that the seed names with a small placeholder (for a package, the
 * resources apk that the build makes, target/android/resources.ap_, which declares the app's
 * package), and any other GET with 404.
 *
 * Start it with StubServer.start(): it returns the base URL "http://127.0.0.1:PORT/" and sets the
 * system properties sxb.server (API base), sxb.media (media base = base + "media/") and sxb.oss
 * (object-store base = base + "oss/") that com.lantario.sxb.config.BaseConfig reads. BaseConfig
 * (and ApiConfig, which copies BaseConfig.qgapiUrl into its URLs) read them once, when the class is
 * first loaded: start the server before anything touches BaseConfig, ApiConfig, CommonApi, SApi
 * or ApiManager, or the app keeps the first commit's addresses.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One request's form fields (body and query string; a key without "=" reads as null). */
    static final class Req {
        final Map<String, String> p = new HashMap<>();

        String s(String k) {
            return p.get(k);
        }

        /** Blank is read as "" (the app sends "" for "no filter"). */
        String text(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int i(String k, int def) {
            String v = p.get(k);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String k) {
            return i(k, 0);
        }

        boolean has(String k) {
            String v = p.get(k);
            return v != null && !v.trim().isEmpty() && !"null".equals(v);
        }
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    private static final Set<String> NO_TOKEN_CHECK = new HashSet<>(Arrays.asList(
            "user/login_student2", "user/selectSchoolLogin", "system/register_code", "system/register",
            "userapi/resetpwd_code", "userapi/forgetpwd"));

    private static HttpServer server;
    private static String base;
    private static Store store;
    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private StubServer() {
    }

    /**
     * Starts the stand-in and points BaseConfig at it through the system properties sxb.server,
     * sxb.media and sxb.oss. The server is made once per process; each later call gives back the
     * same base URL with the store laid anew from the seed, so every test starts from the same data.
     */
    public static synchronized String start() {
        Store.clock = System::currentTimeMillis;
        if (server != null) {
            store = new Store();
            files.clear();
            return base;
        }
        try {
            store = new Store();
            Api.routes(routes);
            Study.routes(routes);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("sxb.server", base);
        System.setProperty("sxb.media", base + "media/");
        System.setProperty("sxb.oss", base + "oss/");
        return base;
    }

    /**
     * Sets the server's clock (milliseconds since the epoch), e.g. to the app's clock under test,
     * so both agree on "now"; start() sets it back to the system clock.
     */
    public static void clock(java.util.function.LongSupplier millis) {
        Store.clock = millis;
    }

    /** The last register or reset-password code issued for a phone, as the SMS would bring it. */
    public static synchronized String lastSmsCode(String phone) {
        return store == null ? null : store.smsCodes.get(phone);
    }

    static JsonObject ok(JsonElement obj) {
        return ok(obj, "操作成功");
    }

    static JsonObject ok(JsonElement obj, String msg) {
        return envelope(0, msg, obj);
    }

    static JsonObject fail(int code, String msg) {
        return envelope(code, msg, JsonNull.INSTANCE);
    }

    static JsonObject envelope(int code, String msg, JsonElement obj) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("obj", obj == null ? JsonNull.INSTANCE : obj);
        return o;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            Req req = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), req.p);
            if (path.startsWith("oss/") || path.startsWith("media/")) {
                String key = path.substring(path.indexOf('/') + 1);
                if ("PUT".equals(method) || "POST".equals(method)) {
                    files.put(key, body);
                    send(ex, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendFile(ex, key);
                }
                return;
            }
            Handler h = routes.get(path);
            if ("POST".equals(method) && h != null) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || !type.startsWith("multipart/")) {
                    parseForm(new String(body, StandardCharsets.ISO_8859_1), req.p);
                }
                JsonObject reply;
                synchronized (StubServer.class) {
                    reply = tokenRefused(path, req) ? fail(2, "登录超时或已在其他设备登录,请重新登录") : h.handle(req);
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && "page/news_detail".equals(path)) {
                String html;
                synchronized (StubServer.class) {
                    html = Api.newsPage(store, req);
                }
                if (html == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && h == null && !path.isEmpty()) {
                sendFile(ex, path);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Store store() {
        return store;
    }

    /** A call that carries uid and token is refused when the token is not that user's current one. */
    private static boolean tokenRefused(String path, Req r) {
        if (NO_TOKEN_CHECK.contains(path) || !r.has("uid") || !r.has("token")) return false;
        return !r.s("token").equals(store.tokens.get(r.i("uid")));
    }

    private static void sendFile(HttpExchange ex, String key) throws IOException {
        byte[] data = files.get(key);
        String type = mime(key);
        if (data == null && store.named.contains(key.replaceFirst("!.*", ""))) data = placeholder(type);
        if (data == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, type, data);
    }

    private static String mime(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png") || k.endsWith(".jpg") || k.endsWith(".jpeg") || k.contains(".jpg!") || k.endsWith("!news")) return "image/png";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (k.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** A 1x1 PNG for images; the build's resources apk for a package; a few bytes for anything else. */
    private static byte[] placeholder(String type) throws IOException {
        java.nio.file.Path apk = java.nio.file.Paths.get("target/android/resources.ap_");
        if (type.endsWith("package-archive") && java.nio.file.Files.isRegularFile(apk)) return java.nio.file.Files.readAllBytes(apk);
        if (type.startsWith("image/")) {
            return java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        }
        if (type.startsWith("text/html")) return "<html><body></body></html>".getBytes(StandardCharsets.UTF_8);
        return "placeholder".getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Form fields may arrive percent-encoded (OkGo) or raw (Retrofit fields marked encoded), so a
     * valid %XX is decoded, '+' is a space, and every other byte is kept; the result is UTF-8.
     */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(k, eq < 0 ? null : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < in.length; k++) {
            byte b = in[k];
            if (b == '+') {
                out.write(' ');
            } else if (b == '%' && k + 2 < in.length && hex(in[k + 1]) >= 0 && hex(in[k + 2]) >= 0) {
                out.write(hex(in[k + 1]) * 16 + hex(in[k + 2]));
                k += 2;
            } else {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }
}
