/*
 * Stand-in for the request queue of the network library that RongCloud IM 2.x bundled
 * (com.sea_monster.network.NetworkManager), written from the app's callers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHttpRequest;

/**
 * Sends {@link ApiRequest}s over HTTP on background threads and hands each outcome to the
 * request's {@link ApiCallback} on the main looper.
 * <p>
 * A request is signed by its {@link AuthType} (headers and extra fields), its fields are
 * url-encoded in UTF-8 (body of a POST, query of a GET), and a 200 answer's body is given to the
 * request's parser. Any other status, an I/O error or a parse error reaches
 * {@link ApiCallback#onFailure} as an {@link ApiError}.
 */
public class NetworkManager {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private static NetworkManager instance;

    /** Test hook: send on the calling thread; the outcome is still posted to the main looper. */
    private static volatile boolean synchronous = false;

    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        private int count = 0;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ApiRequest-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Test hook: with {@code true} each request is sent on the thread that enqueues it, so the
     * outcome is waiting on the main looper when {@link #enqueue} returns.
     */
    public static void setSynchronous(boolean value) {
        synchronous = value;
    }

    /** Queues the request; null is ignored. */
    public void enqueue(final ApiRequest<?> request) {
        if (request == null) {
            return;
        }
        if (synchronous) {
            run(request);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    NetworkManager.this.run(request);
                }
            });
        }
    }

    private <T> void run(final ApiRequest<T> request) {
        if (request.isCanceled()) {
            return;
        }
        T result = null;
        ApiError error = null;
        try {
            String body = send(request);
            try {
                result = request.parse(body);
            } catch (Exception e) {
                error = new ApiError(ApiError.PARSE_ERROR, "cannot parse the answer of " + request + ": " + e, e);
            }
        } catch (ApiError e) {
            error = e;
        } catch (IOException e) {
            error = new ApiError(ApiError.NETWORK_ERROR, request + ": " + e, e);
        }
        deliver(request, result, error);
    }

    private <T> void deliver(final ApiRequest<T> request, final T result, final ApiError error) {
        final ApiCallback<T> callback = request.getCallback();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (error == null) {
                    callback.onComplete(request, result);
                } else {
                    callback.onFailure(request, error);
                }
            }
        });
    }

    /** Sends the request and returns the body of a 200 answer. */
    private String send(ApiRequest<?> request) throws IOException, ApiError {
        boolean post = request.getMethod() == ApiRequest.POST;
        List<NameValuePair> params = new ArrayList<NameValuePair>(request.getParams());
        BasicHttpRequest signed = new BasicHttpRequest(post ? "POST" : "GET", request.getUri().toString());
        if (request.getAuthType() != null) {
            try {
                request.getAuthType().signRequest(signed, params);
            } catch (Exception e) {
                throw new ApiError(ApiError.AUTH_ERROR, "cannot sign " + request + ": " + e, e);
            }
        }
        String form = encode(params);

        String url = request.getUri().toString();
        if (!post && form.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod(post ? "POST" : "GET");
            conn.setRequestProperty("Accept", "application/json");
            for (Header header : signed.getAllHeaders()) {
                conn.addRequestProperty(header.getName(), header.getValue());
            }
            if (post) {
                byte[] bytes = form.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ApiError(status, request + " answered " + status + " " + conn.getResponseMessage());
            }
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(List<NameValuePair> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
            if (pair.getValue() != null) {
                sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
