// Replacement for the base framework's retry policy (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

/** How long one attempt of a request may take, and how often it is tried again. */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getMaxRetries();

    float getBackoffMultiplier();
}
