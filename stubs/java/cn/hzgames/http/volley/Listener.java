// Replacement for the base framework's request listener (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

/** Hears how a request or download ends; every call comes on the main thread. */
public abstract class Listener<T> {
    public abstract void onSuccess(T t);

    public void onError(VolleyError error) {
    }

    /** Bytes downloaded so far of fileSize (fileSize is -1 when the server does not say). */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    /** Called last, after onSuccess or onError. */
    public void onFinish() {
    }
}
