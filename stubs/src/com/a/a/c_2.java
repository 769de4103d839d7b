// Stand-in for the old version's obfuscated HTTP library: sends the request with java.net.HttpURLConnection on a background thread and hands the body to the callback on the main thread (the obfuscated original isn't available; it is replaced by java.net).
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.d.b.d;
import com.a.a.d.f;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final int mTimeout;

    public c_2() {
        this(15000);
    }

    public c_2(int timeoutMs) {
        mTimeout = timeoutMs;
    }

    public void a(d method, String url, Callback callback) {
        a(method, url, null, callback);
    }

    /** Sends params in the query (GET) or as a form body (POST). */
    public void a(final d method, final String url, final f params, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Exception error = null;
                try {
                    String query = params == null ? "" : params.encoded();
                    String charset = params == null ? "UTF-8" : params.charset();
                    String target = method == d.GET && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(mTimeout);
                    conn.setReadTimeout(mTimeout);
                    conn.setRequestMethod(method.name());
                    if (method == d.POST) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                        OutputStream out = conn.getOutputStream();
                        out.write(query.getBytes(charset));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : read(in);
                    conn.disconnect();
                    if (code < 200 || code >= 300) error = new IOException("HTTP " + code);
                } catch (Exception e) {
                    error = e;
                }
                final String result = body;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) callback.onSuccess(result);
                        else callback.onFailure(failure, result != null ? result : String.valueOf(failure.getMessage()));
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }
}
