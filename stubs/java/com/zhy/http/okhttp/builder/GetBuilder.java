// Replacement for okhttputils 2.6 (com.zhy.http.okhttp.builder.GetBuilder), handing on to okhttp3: written from the app's callers.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET: the parameters go into the URL's query. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        // a URL ending in '?' has an empty query: the parameters start it afresh
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if ("".equals(HttpUrl.get(url).encodedQuery())) {
            httpUrl.query(null);
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build()).get();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        return new RequestCall(request.build());
    }
}
