// Replacement for the base framework's request error (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

/** The server answered with a failure code of its own (e.g. a responseCode other than 0). */
public class CustomError extends VolleyError {
    public final long code;

    public CustomError(long code, NetworkResponse response) {
        super(response, new Exception("code " + code));
        this.code = code;
    }
}
