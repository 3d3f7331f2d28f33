/*
 * Starts a JDK HttpServer on a free local port that records each request URI and answers every
 * request with a {"ret":0} JSON body. It then builds RetrofitApi with api, web and chat bases on
 * that server, makes four blocking calls and checks the recorded paths in call order.
 */
package com.talnelin.mall.retrofit;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RetrofitApi paths start with "/", so they would drop the "/api" of the API base; RetrofitInit
 * puts it back, and leaves full @Url addresses alone.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitInitTest {

    private HttpServer server;
    /**
     * The handler runs on the server's threads while the test thread reads the list, so a
     * copy-on-write list is used.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().toString());
            byte[] body = "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given here must match the bytes written next, or the client would wait
            // for more data.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // close ends the exchange, so the blocking call in the test can return.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void annotatedPathsGoUnderTheApiBaseAndFullUrlsStayAsGiven() {
        RetrofitApi api = RetrofitInit.create(base + "/api", base + "/web", base + "/chat");

        // toBlocking().first() waits for each reply before the next call, so paths.get(i) is the
        // i-th call.
        api.getSearchHotBean().toBlocking().first();
        api.getStoreGoodsCateBean("7").toBlocking().first();
        // A full address passed as @Url is recorded as "/api/v3/activity/5", with no second "/api"
        // added.
        api.getZhuanjiDetilBean(base + "/api/v3/activity/5").toBlocking().first();
        api.changeStoreCollectionStatus(base + "/web/store/5/subscribe", "tok").toBlocking().first();

        assertEquals("/api/v2.3/search_hot", paths.get(0));
        // The argument "7" becomes the site_id query parameter under the api base.
        assertEquals("/api/v2.3/site_categories?site_id=7", paths.get(1));
        assertEquals("/api/v3/activity/5", paths.get(2));
        assertEquals("/web/store/5/subscribe", paths.get(3));
    }
}
