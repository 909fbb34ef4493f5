/*
 * Tests JsonPoster and ImageLoader over real HTTP. Posts go to a local HttpServer that records the
 * form field sent and answers with a chosen status and body. This checks that only a 200 with
 * readable JSON becomes a result, and that two posts running at once each get their own answer.
 * Images come from the test server, whose request count shows the cache at work. NATIVE graphics
 * mode makes Robolectric decode the bitmaps for real.
 */
package com.garnera.airtelrfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garnera.net.ImageLoader;
import com.garnera.net.JsonPoster;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetTest {

    /** Answers each POST with the status and gzipped text given, after keeping the json form field it got. */
    private static String serve(int status, String answer, JSONObject request) throws Exception {
        // A one-slot array lets the handler lambda hand the decoded field back to this method.
        String[] body = new String[1];
        // Port 0 lets the system pick a free port, which is read back below to build the url.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Keeps only the first form field, URL-decoded, so it reads as json={...}.
            body[0] = URLDecoder.decode(form.split("&")[0], StandardCharsets.UTF_8);
            // The body is gzipped and labelled with Content-Encoding, so the poster has to unzip
            // it before parsing.
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(answer.getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(status, zipped.size());
            try (OutputStream out = exchange.getResponseBody()) {
                zipped.writeTo(out);
            }
        });
        http.start();
        try {
            JSONObject result = JsonPoster.postJson(false, "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php", request);
            // The result reads as the field sent, an arrow, and the JSON that came back or null.
            return body[0] + " -> " + result;
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void postsJsonFieldAndReadsOnlyGoodAnswers() throws Exception {
        JSONObject request = new JSONObject().put("action", "getthemes");
        assertEquals("json={\"action\":\"getthemes\"} -> {\"check\":\"success\"}", serve(200, "{\"check\":\"success\"}", request));
        // A 500 status and an empty body both give null, even though the first carries valid JSON.
        assertEquals("json={\"action\":\"getthemes\"} -> null", serve(500, "{\"check\":\"success\"}", request));
        assertEquals("json={\"action\":\"getthemes\"} -> null", serve(200, "", request));
        // The name holds a plus sign and an ampersand. Unless the field is URL-encoded, the
        // ampersand splits it and the plus decodes to a space, so the echo would differ.
        JSONObject named = new JSONObject().put("action", "stats").put("name", "Łucja + Ali & co");
        assertEquals("json=" + named + " -> {\"check\":\"success\"}", serve(200, "{\"check\":\"success\"}", named));
    }

    @Test
    public void eachPostGetsItsOwnAnswer() throws Exception {
        // The slow handler signals its arrival, then holds its answer until the quick post has
        // been answered, so the two exchanges overlap.
        CountDownLatch slowArrived = new CountDownLatch(1), quickAnswered = new CountDownLatch(1);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Two threads let the quick request be served while the slow handler blocks.
        http.setExecutor(Executors.newFixedThreadPool(2));
        http.createContext("/", exchange -> {
            boolean slow = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("slow");
            if (slow) {
                slowArrived.countDown();
                try {
                    quickAnswered.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            byte[] answer = "{\"check\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            // Only the slow post gets 500, so it must come back null and the quick one non-null.
            exchange.sendResponseHeaders(slow ? 500 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php";
            FutureTask<JSONObject> slow = new FutureTask<>(() -> JsonPoster.postJson(false, url, new JSONObject().put("action", "slow")));
            new Thread(slow).start();
            slowArrived.await();
            assertNotNull(JsonPoster.postJson(false, url, new JSONObject().put("action", "quick")));
            quickAnswered.countDown();
            assertNull(slow.get());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void imagesAreCachedByFileNameAndFailedLoadsGiveNull() {
        StandInServer server = TestSupport.server();
        String url = "http://www.images.example/runquiz/cached.png";
        // The first load of a url makes one request; the second comes from the cache with no new
        // request.
        int requests = server.requests().size();
        assertNotNull(ImageLoader.loadCachedBitmap(url, RuntimeEnvironment.getApplication()));
        assertEquals(++requests, server.requests().size());
        assertNotNull(ImageLoader.loadCachedBitmap(url, RuntimeEnvironment.getApplication()));
        assertEquals(requests, server.requests().size());

        String port = System.getProperty("http.proxyPort");
        // With the proxy port at 1, the uncached image cannot be fetched and gives null; the
        // earlier port is restored afterwards.
        System.setProperty("http.proxyPort", "1");
        try {
            assertNull(ImageLoader.loadCachedBitmap("http://www.images.example/runquiz/missing.png", RuntimeEnvironment.getApplication()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
