// Replacement for the base framework's request error (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

/** The server answered, but its answer could not be read. */
public class ParseError extends VolleyError {
    public ParseError(NetworkResponse response, Throwable cause) {
        super(response, cause);
    }
}
