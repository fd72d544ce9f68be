// Replacement for the base framework's raw answer (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

import java.util.Map;

/** A server's answer as received: status, headers, body bytes and the charset to read them with. */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final String charset;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, String charset) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.charset = charset;
    }
}
