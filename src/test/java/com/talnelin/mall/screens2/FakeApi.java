package com.talnelin.mall.screens2;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers fixed JSON on 127.0.0.1:18121 for API paths the stand-in server (stubs/server) does not serve
 * yet (rush timeline, topic detail). Keys are paths without the query; unknown paths get 404.
 */
final class FakeApi implements AutoCloseable {
    static final String BASE = "http://127.0.0.1:18121";
    final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer http;

    FakeApi() throws Exception {
        http = bind();
        http.createContext("/", ex -> {
            String body = replies.get(ex.getRequestURI().getPath());
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    /** The port is shared with the stand-in server of other test classes: waits until it is free. */
    private static HttpServer bind() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", 18121), 16);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
