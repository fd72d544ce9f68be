// Replacement for the base framework's retry policy (cn.hzgames.http.volley): written from the app's callers.
package cn.hzgames.http.volley;

/** A timeout per attempt, a number of retries, and the factor by which each retry's timeout grows. */
public class DefaultRetryPolicy implements RetryPolicy {
    private final int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getMaxRetries() {
        return maxRetries;
    }

    @Override
    public float getBackoffMultiplier() {
        return backoffMultiplier;
    }
}
