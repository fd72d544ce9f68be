// Replacement for okhttputils 2.6 (com.zhy.http.okhttp.request.RequestCall), handing on to okhttp3: written from the app's callers.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute(callback) calls onBefore at once, sends the request on okhttp3's
 * threads, parses the answer there, and then calls onResponse, or onError for no answer, a status
 * outside 200..299 or a parse failure, and last onAfter, on the main thread.
 */
public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final int id = 0;
        callback.onBefore(request, id);
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    runOnMain(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    deliverError(callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Callback<?> callback, final Call call, final Exception e, final int id) {
        runOnMain(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }

    private static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
