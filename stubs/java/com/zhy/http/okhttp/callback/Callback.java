// Replacement for okhttputils 2.6 (com.zhy.http.okhttp.callback.Callback): written from the app's callers.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hears one request: onBefore on the calling thread, parseNetworkResponse on a worker thread,
 * then onResponse or onError, then onAfter, on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
