// Replacement for OkGo 3 (com.lzy.okgo.callback.Callback): written from the app's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Hears one request: onStart before it is sent (it may still add parameters), convertResponse on
 * a worker thread, then onSuccess or onError, then onFinish, on the main thread.
 */
public interface Callback<T> extends Converter<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    /** Not called here: nothing is cached. */
    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Not called here: uploads report no progress. */
    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);
}
