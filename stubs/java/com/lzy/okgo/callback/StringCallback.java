// Replacement for OkGo 3 (com.lzy.okgo.callback.StringCallback): written from the app's callers.
package com.lzy.okgo.callback;

/** A callback that gets the answer's body as text. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
