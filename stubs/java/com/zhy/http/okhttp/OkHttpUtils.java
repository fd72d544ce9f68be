// Replacement for okhttputils 2.6 (com.zhy.http.okhttp.OkHttpUtils), handing on to okhttp3: written from the app's callers.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/** Starts a GET or a form POST; the request runs on okhttp3's threads, its callback on the main thread. */
public class OkHttpUtils {
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
