// Replacement for the base framework's request error (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

/** Thrown by a request that cannot supply its parameters or body. */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
