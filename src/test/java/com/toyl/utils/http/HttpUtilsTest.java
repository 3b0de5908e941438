/*
 * Tests HttpUtils GET against a JDK HttpServer on loopback. The server answers every path with a
 * JSON body built from the request's query: 200 for /reply.json and 404 otherwise. One test checks
 * that the body maps onto Reply. The other checks that a 404, a stopped server and a null URL each
 * give null.
 */
package com.toyl.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Public fields that the JSON body fills by name.
     */
    public static class Reply {
        public String name;
        public int count;
    }

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 takes any free port; server() reads back the one chosen.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Answers with the request's query turned into JSON; unknown paths get a 404.
            boolean known = exchange.getRequestURI().getPath().equals("/reply.json");
            String query = exchange.getRequestURI().getQuery();
            // getQuery() returns the decoded query; with no query the name becomes the text
            // "null".
            byte[] body = ("{\"name\":\"" + query + "\",\"count\":3}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String server() {
        // Host and port without a scheme, the form UrlBuilder.server takes here.
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @Test
    public void getMapsTheJsonBodyToTheClass() {
        // The value "a b&c" holds a space and an ampersand; getting it back whole as "q=a b&c"
        // shows the builder encoded it and the server decoded it.
        String url = new UrlBuilder().scheme("http").server(server()).path("/reply.json").addParam("q", "a b&c").build();

        Reply reply = HttpUtils.get().url(url).build().get(Reply.class);

        assertEquals("q=a b&c", reply.name);
        assertEquals(3, reply.count);
    }

    @Test
    public void failedRequestsGiveNull() {
        String missing = new UrlBuilder().scheme("http").server(server()).path("/missing.json").build();
        // The 404 still carries a JSON body, yet the call gives null.
        assertNull(HttpUtils.get().url(missing).build().get(Reply.class));

        // The same address with nothing listening, and then a null URL, both give null rather than
        // throwing.
        server.stop(0);
        String down = new UrlBuilder().scheme("http").server(server()).path("/reply.json").build();
        assertNull(HttpUtils.get().url(down).build().get(Reply.class));
        assertNull(HttpUtils.get().url(null).build().get(Reply.class));
    }
}
