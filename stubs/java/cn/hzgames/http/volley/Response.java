// Replacement for the base framework's parsed answer (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

/** What a request made of an answer: a result, or an error. */
public class Response<T> {
    public final T result;
    public final VolleyError error;
    public final NetworkResponse networkResponse;

    private Response(T result, VolleyError error, NetworkResponse networkResponse) {
        this.result = result;
        this.error = error;
        this.networkResponse = networkResponse;
    }

    public static <T> Response<T> success(T result, NetworkResponse response) {
        return new Response<>(result, null, response);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, error, error.networkResponse);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
