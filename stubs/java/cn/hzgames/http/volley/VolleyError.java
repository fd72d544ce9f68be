// Replacement for the base framework's request error (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

/** A failed request: no answer (networkResponse null), an error status, or an answer that did not parse. */
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(NetworkResponse response, Throwable cause) {
        super(cause);
        networkResponse = response;
    }
}
