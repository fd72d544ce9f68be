// Replacement for OkGo 3 (com.lzy.okgo.request.GetRequest), handing on to okhttp3: written from the app's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/** A GET: the parameters go into the URL's query. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        return new okhttp3.Request.Builder().url(urlWithQuery(params)).get();
    }
}
