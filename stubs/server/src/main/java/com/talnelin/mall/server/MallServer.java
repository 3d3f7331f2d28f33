/*
 * Stand-in for the mall's backend, which cannot be reached here. One HTTP server on 127.0.0.1
 * answers the app's three bases: API_URL_BASE (/api/..., and the same paths without /api, since
 * Retrofit paths start with "/" and drop the base's path), WEB_URL_BASE (/web/... plain pages),
 * CHART_URL_BASE (/chat/chat/... chat HTTP), images (/img/...), and relays the chat socket.io path
 * (/chatio) to ChatServer on port+1. The data lives in MallStore; the routes are in MallApi.
 */
package com.talnelin.mall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class MallServer {
    public static final String HOST = "127.0.0.1";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int port;
    private final MallStore store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private AutoCloseable chat;

    public MallServer(int port) {
        this.port = port;
        this.store = new MallStore("http://" + HOST + ":" + port);
        new MallApi(this, store).register();
    }

    public MallStore getStore() {
        return store;
    }

    public int getPort() {
        return port;
    }

    /** Port of the socket.io chat server (ChatServer), one above the HTTP port. */
    public int getChatPort() {
        return port + 1;
    }

    public String base() {
        return store.base;
    }

    public synchronized MallServer start() throws IOException {
        if (http != null) return this;
        http = HttpServer.create(new InetSocketAddress(HOST, port), 64);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        chat = startChat();
        log("listening on " + base() + (chat != null ? ", chat socket.io on port " + getChatPort() : ""));
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        http = null;
        pool.shutdownNow();
        if (chat != null) {
            try {
                chat.close();
            } catch (Exception ignored) {
            }
            chat = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18121;
        new MallServer(port).start();
    }

    static void log(String s) {
        System.out.println("[MallServer] " + s);
    }

    /** ChatServer needs netty-socketio; without it on the class path the HTTP part still runs. */
    private AutoCloseable startChat() {
        try {
            Class<?> c = Class.forName("com.talnelin.mall.server.ChatServer");
            return (AutoCloseable) c.getMethod("start", int.class, MallStore.class).invoke(null, getChatPort(), store);
        } catch (Throwable e) {
            log("chat socket not started: " + (e.getCause() != null ? e.getCause() : e));
            return null;
        }
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    /** method is GET, POST, PUT, DELETE or "*"; regex must match the whole path, groups go to Req.g. */
    void route(String method, String regex, Handler h) {
        routes.add(new Route(method, regex, h));
    }

    /** An error reply the app shows: {ret, data{msg}}. */
    static class ApiError extends Exception {
        final int ret;

        ApiError(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    /** A reply that is not JSON (page, image). */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: method, path (without /api), query+form fields, an uploaded file. */
    class Req {
        String method;
        String path;
        final Map<String, String> p = new LinkedHashMap<>();
        String[] g = new String[0];
        byte[] file;
        String header;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        MallStore.User user() {
            String t = s("access_token");
            if (t.isEmpty() && header != null) t = header;
            return store.byToken(t);
        }

        MallStore.User login() throws ApiError {
            MallStore.User u = user();
            if (u == null) throw new ApiError(100, "请先登录");
            return u;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            if (rawPath.startsWith("/chatio")) {
                proxyChat(ex);
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = URLDecoder.decode(rawPath, "UTF-8");
            r.header = ex.getRequestHeaders().getFirst("access-token");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, ct, r);
            } else if (body.length > 0 && (ct == null || !ct.toLowerCase().contains("json"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Object out = dispatch(r);
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, raw.status, raw.type, raw.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) throws Exception {
        String path = r.path;
        if (path.startsWith("/img/")) return image(path);
        if (path.startsWith("/web/") || path.equals("/web")) return MallApi.page(store, path, r);
        if (path.startsWith("/api/")) path = path.substring(4);
        boolean pathSeen = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(path);
            if (!m.matches()) continue;
            pathSeen = true;
            if (!rt.method.equals("*") && !rt.method.equals(r.method)) continue;
            r.g = new String[m.groupCount() + 1];
            for (int i = 0; i <= m.groupCount(); i++) r.g[i] = m.group(i);
            try {
                return rt.handler.handle(r);
            } catch (ApiError e) {
                return MallApi.err(e.ret, e.getMessage());
            }
        }
        log((pathSeen ? "method not allowed: " : "not found: ") + r.method + " " + r.path);
        return new Raw(pathSeen ? 405 : 404, "application/json; charset=utf-8",
                GSON.toJson(MallApi.err(404, "接口不存在")).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- images

    private final Map<String, byte[]> pngCache = new LinkedHashMap<>();

    /** Uploaded files by id under /img/upload/{id}.png, else a small PNG whose colour follows the path. */
    private Raw image(String path) throws IOException {
        Matcher m = Pattern.compile("/img/upload/(\\d+)\\.png").matcher(path);
        if (m.matches()) {
            byte[] up = store.uploads.get(m.group(1));
            if (up != null) return new Raw(200, "image/png", up);
            return new Raw(404, "text/plain", new byte[0]);
        }
        synchronized (pngCache) {
            byte[] png = pngCache.get(path);
            if (png == null) {
                png = solidPng(64, 0x808080 | (path.hashCode() & 0x7F7F7F));
                pngCache.put(path, png);
            }
            return new Raw(200, "image/png", png);
        }
    }

    /** A size x size PNG of one RGB colour. */
    static byte[] solidPng(int size, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- chat relay

    /** Relays socket.io long-polling on /chatio to ChatServer, so the app's CHAT_URL_BASE port works. */
    private void proxyChat(HttpExchange ex) throws IOException {
        HttpURLConnection c = null;
        try {
            String q = ex.getRequestURI().getRawQuery();
            if (q != null && q.contains("transport=websocket")) {
                // this server cannot relay an upgrade; the client then stays on long-polling
                send(ex, 400, "text/plain", "websocket not relayed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            URL url = new URL("http://" + HOST + ":" + getChatPort() + ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() != null ? "?" + ex.getRequestURI().getRawQuery() : ""));
            c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            c.setReadTimeout(120000);
            for (String h : new String[]{"Content-Type", "Cookie", "Origin"}) {
                String v = ex.getRequestHeaders().getFirst(h);
                if (v != null) c.setRequestProperty(h, v);
            }
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] resp = in == null ? new byte[0] : readAll(in);
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if (h.getKey() == null) continue;
                String k = h.getKey().toLowerCase();
                if (k.equals("set-cookie") || k.startsWith("access-control")) ex.getResponseHeaders().put(h.getKey(), h.getValue());
            }
            String type = c.getContentType();
            send(ex, status, type == null ? "text/plain; charset=UTF-8" : type, resp);
        } catch (IOException e) {
            try {
                send(ex, 502, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            if (c != null) c.disconnect();
            ex.close();
        }
    }

    // ---------------------------------------------------------------- http helpers

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed field is skipped
            }
        }
    }

    /** Text parts become fields; the first part with a filename becomes Req.file. */
    private static void parseMultipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String data = part.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!nm.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                if (r.file == null) r.file = bytes;
            } else {
                r.p.put(nm.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
