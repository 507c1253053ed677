/*
 * Starts a JDK HttpServer on a free loopback port before each test and stops it afterwards. Its
 * /echo handler replies with the method, the URI, the request body and the token header, so
 * HttpBot's requests can be checked from the reply text. Any path that ends in missing gets a 404.
 * The tests cover GET, form POST with a null value, custom headers and method, and an exception on
 * an error status.
 */
package com.zennefen.daily.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennefen.daily.http.HttpBot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** HttpBot against a small HTTP server: GET, form POST (null values too), headers and method. */
public class HttpBotTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // The loop copies until read returns -1 at end of stream, and it also stops on a
                // 0-byte read.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                // The reply has the form "METHOD URI BODY token=VALUE", and an absent header
                // prints token=null.
                String reply = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString("UTF-8")
                        + " token=" + ex.getRequestHeaders().getFirst("token");
                byte[] bytes = reply.getBytes("UTF-8");
                // The length sent is the UTF-8 byte count, which differs from the character count
                // once the body holds Chinese text.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("missing") ? 404 : 200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getAndFormPostWithNullValues() throws Exception {
        HttpBot bot = new HttpBot();
        // A GET has an empty body, hence the two spaces before token=null.
        assertEquals("GET /echo?a=1  token=null", bot.get(base + "/echo?a=1"));
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("content", "新闻 线索");
        // LinkedHashMap keeps the field order in the encoded body, and the null title is sent as
        // an empty value, title=.
        form.put("title", null);
        String reply = bot.post(base + "/echo", form);
        // The space is form-encoded as + and each Chinese character as its UTF-8 percent escapes.
        assertTrue(reply, reply.startsWith("POST /echo content=%E6%96%B0%E9%97%BB+%E7%BA%BF%E7%B4%A2&title="));
    }

    @Test
    public void headersAndMethodAreSentAndErrorsThrow() throws Exception {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("token", "t1");
        // The four-argument post sends the form with the given headers and the given method, here
        // PUT.
        String reply = new HttpBot().post(base + "/echo", new HashMap<String, String>(), headers, "PUT");
        assertTrue(reply, reply.startsWith("PUT /echo") && reply.endsWith("token=t1"));
        try {
            // The path ends in missing, so the handler answers 404 and get must throw IOException.
            // Reaching the next line fails the test.
            new HttpBot().get(base + "/echo/missing");
            throw new AssertionError("a 404 must throw");
        } catch (java.io.IOException expected) {
        }
    }
}
