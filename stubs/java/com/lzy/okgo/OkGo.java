// Replacement for OkGo 3 (com.lzy.okgo.OkGo), handing on to okhttp3: written from the app's callers.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/** Starts a GET or a POST whose answer is turned into T by the callback's converter. */
public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
