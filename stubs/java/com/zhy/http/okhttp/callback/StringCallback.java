// Replacement for okhttputils 2.6 (com.zhy.http.okhttp.callback.StringCallback): written from the app's callers.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/** A Callback that gets the answer's body as text. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
