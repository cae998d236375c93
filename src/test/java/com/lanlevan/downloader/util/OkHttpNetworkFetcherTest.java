/*
 * Checks the downloader returned by NewPipe.getDownloader(): it must send the request's method,
 * headers, user agent and body, and turn HTTP 429 into ReCaptchaException. A new local server is
 * started before each test and stopped after it. Its /echo path replies with the method, the
 * Accept-Language values, whether the User-Agent starts with Mozilla, and the body; its /captcha
 * path replies 429 with no body.
 */
package com.lanlevan.downloader.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

@RunWith(RobolectricTestRunner.class)
public class OkHttpNetworkFetcherTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // Reads until read returns -1 at the end of the body, collecting every byte sent.
                for (int n; (n = in.read(buf)) > 0; ) {
                    sent.write(buf, 0, n);
                }
            }
            // The handler requires a User-Agent header, because getFirst gives null without one
            // and startsWith would then throw.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().get("Accept-Language")
                    + " " + exchange.getRequestHeaders().getFirst("User-Agent").startsWith("Mozilla")
                    + " " + sent).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/captcha", exchange -> {
            // A length of -1 tells HttpServer to send no body.
            exchange.sendResponseHeaders(429, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestGoesOutWithItsMethodHeadersAndBody() throws Exception {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Accept-Language", Arrays.asList("en", "vi"));
        Response response = NewPipe.getDownloader().execute(
                new Request("POST", base + "/echo", headers, "q=song".getBytes("UTF-8")));
        assertEquals(200, response.responseCode());
        // Traced: "POST", then the value list "[en, vi]", then true for the Mozilla user agent,
        // then the body "q=song".
        assertEquals("POST [en, vi] true q=song", response.responseBody());
    }

    /**
     * The test passes only if execute throws ReCaptchaException for the 429 reply.
     */
    @Test(expected = ReCaptchaException.class)
    public void tooManyRequestsAsksForACaptcha() throws Exception {
        NewPipe.getDownloader().execute(new Request("GET", base + "/captcha", Collections.emptyMap(), null));
    }
}
