// Stand-in for the outside HTTP library com.appbox.retrofithttp (not served here): a form POST
// (application/x-www-form-urlencoded, UTF-8) sent with HttpURLConnection on a background thread.
// The body text goes to onSuccess, an IO error or an HTTP status other than 200 to onError, both on
// the main thread. The system property api.base (e.g. http://127.0.0.1:8099) replaces the leading
// http://api.example or https://api.example of the URL; without it the URL stays as given.
package com.appbox.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;

import app.config.RequestHandle;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PostRequest {
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "PostRequest");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> RequestHandle execute(final SimpleCallBack<T> callback) {
        final Handle handle = new Handle();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String target = mapUrl(url);
        final String body = encode(params);
        executor.execute(() -> {
            try {
                final String text = send(target, body);
                mainHandler.post(() -> {
                    if (!handle.isDisposed()) {
                        callback.onSuccess((T) text);
                    }
                });
            } catch (final ApiException e) {
                mainHandler.post(() -> {
                    if (!handle.isDisposed()) {
                        callback.onError(e);
                    }
                });
            }
        });
        return handle;
    }

    private static String mapUrl(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://api\\.example", base.replaceAll("/+$", ""));
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static String send(String target, String body) throws ApiException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new ApiException(status, "HTTP " + status + " " + target);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            throw new ApiException(-1, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static class Handle implements RequestHandle {
        private volatile boolean disposed;

        @Override
        public void dispose() {
            disposed = true;
        }

        boolean isDisposed() {
            return disposed;
        }
    }
}
