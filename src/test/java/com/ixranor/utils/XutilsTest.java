/*
 * Runs the get, post, post2 and upLoadFile calls of Xutils against a JDK HttpServer on a free
 * port, started anew for each test, and asserts on what the server received. The handler records
 * each request in seen and answers "answer:" plus the path, with status 500 for paths starting
 * with /fail. Callbacks store their result and whether they ran on the main looper, and
 * Screens.await polls until one arrives. The tests cover the PHPSESSID cookie, parameter encoding
 * for each method, multipart upload, and that only an X2CallBack hears of failures.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixranor.Screens;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The HTTP layer every screen's backend call goes through, against a small local server. */
@RunWith(RobolectricTestRunner.class)
public class XutilsTest {
    /** One request as the server saw it. */
    static class Seen {
        /**
         * Headers the request lacked stay null; the body is decoded as UTF-8.
         */
        String method, path, query, cookie, type, body;
    }

    /**
     * The handler runs on the server's thread while the test reads the list, so it is
     * synchronized.
     */
    private final List<Seen> seen = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // The backend.host system property can change the bind address; the default is 127.0.0.1.
        String host = System.getProperty("backend.host", "127.0.0.1");
        // Port 0 lets the system pick a free port, read back below to build base.
        server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        // One context at "/" catches every path, including /fail and /up.
        server.createContext("/", this::answer);
        server.start();
        base = "http://" + host + ":" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) closes at once, freeing the server before the next test starts its own.
        server.stop(0);
    }

    private void answer(HttpExchange ex) throws java.io.IOException {
        Seen s = new Seen();
        s.method = ex.getRequestMethod();
        s.path = ex.getRequestURI().getPath();
        // The raw query keeps its percent escapes, so form() decodes exactly what was sent.
        s.query = ex.getRequestURI().getRawQuery();
        s.cookie = ex.getRequestHeaders().getFirst("Cookie");
        s.type = ex.getRequestHeaders().getFirst("Content-Type");
        // The request is recorded before the answer is sent, so last() already holds it once a
        // callback has run.
        s.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        seen.add(s);
        // Echoing the path lets a test tell which request an answer belongs to.
        byte[] out = ("answer:" + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
        // Any path starting with /fail gets 500 so the error path can be exercised; the length
        // given matches the bytes written.
        ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/fail") ? 500 : 200, out.length);
        // Closing the response stream completes the exchange.
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Records what a callback got and on which thread. */
    static class Got implements Xutils.X2CallBack {
        /**
         * body stays null until onResponse runs, so await can tell no answer from an answer.
         */
        String body;
        boolean error, mainThread;

        @Override
        public void onResponse(String result) {
            body = result;
            mainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError() {
            error = true;
            mainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Returns true once either callback has run, false if Screens.await gives up.
         */
        boolean await() {
            return Screens.await(() -> body != null || error);
        }
    }

    private Seen last() {
        return seen.get(seen.size() - 1);
    }

    /** The login session rides on every request as the PHPSESSID cookie; logging out drops it. */
    @Test
    public void sendsSessionCookieUntilLogout() {
        SPUtil.saveStringData(Screens.app(), "PHPSESSID", "sess42");
        Got get = new Got();
        Xutils.getInstance().get(base + "/a", get);
        assertTrue(get.await());
        // Exactly one cookie is sent, named PHPSESSID and holding the stored value.
        assertEquals("PHPSESSID=sess42", last().cookie);
        Got post = new Got();
        Xutils.getInstance().post(base + "/b", Map.of("k", "v"), post);
        assertTrue(post.await());
        assertEquals("PHPSESSID=sess42", last().cookie);

        // Logout removes the stored session, so the next request has no Cookie header at all.
        LoginUtil.loginOut(Screens.app());
        Got after = new Got();
        // A null parameter map is accepted by get.
        Xutils.getInstance().get(base + "/c", null, after);
        assertTrue(after.await());
        assertNull(last().cookie);
    }

    /** get puts its map in the query string, post/post2 send a form, upLoadFile a multipart body; answers come on the main thread. */
    @Test
    public void encodesParametersPerMethod() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", "tz1000");
        // The space, ampersand and Chinese characters must be escaped; an unescaped & would split
        // the value into two pairs in form().
        params.put("q", "数学 a&b");
        Got get = new Got();
        // With the URL already ending in "?", a stray empty pair in the query would make form()
        // throw.
        Xutils.getInstance().get(base + "/get?", params, get);// the callers' URLs often end in "?"
        assertTrue(get.await());
        assertEquals("answer:/get", get.body);
        assertTrue(get.mainThread);
        assertEquals("GET", last().method);
        assertEquals(params, form(last().query));

        // the callers also glue raw text into the URL itself
        Got glued = new Got();
        // Raw space and Chinese characters must be encoded on the way, or the server could not
        // parse the URI into this single pair.
        Xutils.getInstance().get(base + "/glued?name=高一 数学", glued);
        assertTrue(glued.await());
        assertEquals(Map.of("name", "高一 数学"), form(last().query));

        // Runs the same checks once for post and once for post2.
        for (boolean two : new boolean[]{false, true}) {
            Got post = new Got();
            if (two) {
                Xutils.getInstance().post2(base + "/post2?", params, post);
            } else {
                // post keeps the query already in its URL and sends the map in the body.
                Xutils.getInstance().post(base + "/post?terrace=tz100", params, post);
            }
            assertTrue(post.await());
            assertTrue(post.mainThread);
            assertEquals("POST", last().method);
            // A missing query counts as empty, so post2 must send no parameters in its URL.
            assertEquals(two ? "" : "terrace=tz100", last().query == null ? "" : last().query);
            assertTrue(last().type, last().type.startsWith("application/x-www-form-urlencoded"));
            // The body, not the URL, carries the map as a form.
            assertEquals(params, form(last().body));
        }

        // A temp file with known content, to be found in the multipart body.
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        // up[0] holds the result and up[1] the thread of onFinished, so the wait below ends when
        // onFinished has run.
        String[] up = new String[2];
        Xutils.getInstance().upLoadFile(base + "/up", Map.of("ask_title", "题目"), Map.of("file", file), new Xutils.XUpLoadFile() {
            @Override
            public void onSuccess(String result) {
                up[0] = result;
            }

            @Override
            public void onFinished() {
                up[1] = Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }
        });
        assertTrue(Screens.await(() -> up[1] != null));
        assertEquals("answer:/up", up[0]);
        assertEquals("main", up[1]);
        assertTrue(last().type, last().type.startsWith("multipart/form-data"));
        // The text field travels as its own part named by its map key.
        assertTrue(last().body, last().body.contains("name=\"ask_title\"") && last().body.contains("题目"));
        // The file part takes its field name from the map key and its filename from the file
        // itself.
        assertTrue(last().body, last().body.contains("name=\"file\"; filename=\"" + file.getName() + "\"") && last().body.contains("JPEGDATA"));
    }

    /** An HTTP error status or no server: X2CallBack gets onError (on the main thread), a plain XCallBack nothing. */
    @Test
    public void reportsFailuresOnlyToX2CallBack() throws Exception {
        Got status = new Got();
        // /fail answers 500, which must reach onError while body stays null.
        Xutils.getInstance().get(base + "/fail", Map.of("a", "1"), status);
        assertTrue(status.await());
        assertTrue(status.error);
        assertNull(status.body);
        assertTrue(status.mainThread);

        int closedPort;
        // Binding port 0 on the server's address and closing at once gives a port that is very
        // likely free, so connecting there is refused.
        try (ServerSocket s = new ServerSocket(0, 1, server.getAddress().getAddress())) {
            closedPort = s.getLocalPort();
        }
        Got refused = new Got();
        // A refused connection must reach onError just as an error status does.
        Xutils.getInstance().post2("http://" + server.getAddress().getHostString() + ":" + closedPort + "/x", Map.of("a", "1"), refused);
        assertTrue(refused.await());
        assertTrue(refused.error);

        boolean[] called = new boolean[1];
        // The lambda is a plain XCallBack, whose single method only receives a result.
        Xutils.getInstance().get(base + "/fail/plain", result -> called[0] = true);
        // Waiting until the server has seen the request proves it was sent before the silence is
        // checked.
        assertTrue(Screens.await(() -> "/fail/plain".equals(last().path)));
        // Each round lets the main looper run through Screens.await and sleeps 50 ms, giving any
        // late callback about half a second to arrive.
        for (int i = 0; i < 10; i++) {
            Screens.await(() -> true);
            Thread.sleep(50);
        }
        assertFalse(called[0]);
    }

    /**
     * Splits on & and then at the first =, decoding both halves as UTF-8; a pair without = throws,
     * so stray separators fail the test.
     */
    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            // The limit of 2 keeps any later = inside the value.
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return out;
    }
}
