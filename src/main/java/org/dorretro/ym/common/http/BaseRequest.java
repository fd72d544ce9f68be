/*
 * Base of the app's requests on the bundled Volley Request. It passes method, url and listener
 * through, and its static formatUrl puts a parameter map onto an address.
 */
package org.dorretro.ym.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.Request;

/**
 * 描述 ： 应用的请求基类, 可把参数拼到地址上
 */
public abstract class BaseRequest<T> extends Request<T> {

    public BaseRequest(int method, String url, Listener<T> listener) {
        super(method, url, listener);
    }

    /** url?key=value&... (each part URL-encoded); no parameters leave the url as it is. */
    public static String formatUrl(String url, Map<String, String> args) {
        if (args == null || args.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Picks the joiner: '?' when the url has none, nothing when it already ends in '?' or '&',
        // and '&' otherwise. For example, "a/b?x=1" with {y: "p q"} gives "a/b?x=1&y=p+q", and a
        // null value gives "y=".
        sb.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        boolean first = true;
        try {
            for (Map.Entry<String, String> e : args.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
