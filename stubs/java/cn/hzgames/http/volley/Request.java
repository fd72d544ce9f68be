// Replacement for the base framework's request (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request that AsyncHttp runs: method 0 is GET, 1 is POST. A POST sends getBody() with
 * getBodyContentType(), by default getParams() form-encoded. The subclass turns the answer into
 * its result in parseNetworkResponse, on the worker thread; the listener hears the outcome on the
 * main thread.
 */
public abstract class Request<T> {
    private final int method;
    private final String url;
    private final Listener<T> listener;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0F);
    private Object tag;

    public Request(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Listener<T> getListener() {
        return listener;
    }

    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public byte[] getBody() throws AuthFailureError {
        return encodeParameters(getParams(), getParamsEncoding());
    }

    /** key=value pairs joined by '&', each part URL-encoded; null or no parameters give null. */
    protected byte[] encodeParameters(Map<String, String> params, String encoding) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
            }
            return sb.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("encoding not supported: " + encoding, e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
