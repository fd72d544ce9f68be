// Replacement for OkGo 3 (com.lzy.okgo.convert.Converter): written from the app's callers.
package com.lzy.okgo.convert;

/** Turns an okhttp3 answer into T; runs on a worker thread. */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
