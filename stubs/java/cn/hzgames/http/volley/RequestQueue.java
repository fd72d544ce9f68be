// Replacement for part of the base framework (cn.hzgames.http.volley): runs requests, written from the app's callers.
package cn.hzgames.http.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Runs each request through okhttp3 on a worker thread (a timeout per attempt and retries as its
 * RetryPolicy says), lets the request parse the answer there, and gives the outcome to its
 * listener on the main thread. A status outside 200..299 is an error.
 */
public class RequestQueue {
    /** Worker threads shared with the downloads. */
    public static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public void add(final Request<?> request) {
        WORKERS.execute(() -> perform(request));
    }

    /** Runs the task on the main thread. */
    public static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private <T> void perform(final Request<T> request) {
        Response<T> response;
        try {
            NetworkResponse answer = execute(request);
            if (answer.statusCode < 200 || answer.statusCode > 299) {
                response = Response.error(new VolleyError(answer));
            } else {
                try {
                    response = request.parseNetworkResponse(answer);
                } catch (RuntimeException e) {
                    response = Response.error(new ParseError(answer, e));
                }
            }
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (IOException e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> outcome = response;
        final Listener<T> listener = request.getListener();
        postToMain(() -> {
            if (outcome.isSuccess()) {
                listener.onSuccess(outcome.result);
            } else {
                listener.onError(outcome.error);
            }
            listener.onFinish();
        });
    }

    private NetworkResponse execute(Request<?> request) throws IOException, AuthFailureError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        if (request.getMethod() == 1) {
            byte[] body = request.getBody();
            builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                    body == null ? new byte[0] : body));
        }
        okhttp3.Request httpRequest = builder.build();
        RetryPolicy policy = request.getRetryPolicy();
        int timeout = policy.getCurrentTimeout();
        for (int attempt = 0; ; attempt++) {
            OkHttpClient client = CLIENT.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
            try (okhttp3.Response r = client.newCall(httpRequest).execute()) {
                Map<String, String> headers = new HashMap<>();
                for (String name : r.headers().names()) {
                    headers.put(name, r.header(name));
                }
                MediaType type = r.body().contentType();
                String charset = type != null && type.charset() != null ? type.charset().name() : "UTF-8";
                return new NetworkResponse(r.code(), r.body().bytes(), headers, charset);
            } catch (IOException e) {
                if (attempt >= policy.getMaxRetries()) {
                    throw e;
                }
                timeout += (int) (timeout * policy.getBackoffMultiplier());
            }
        }
    }
}
