/*
 * A shared throttle whose synchronized tryPass records the time of each call it lets through.
 */
package app.util;

/** Lets progress messages through at most once per interval. */
public class RateLimiter {
    private static final long INTERVAL_MS = 200;
    private static final RateLimiter instance = new RateLimiter();
    private long lastPass;

    public static RateLimiter getInstance() {
        return instance;
    }

    public synchronized boolean tryPass() {
        long now = System.currentTimeMillis();
        // lastPass starts at 0, so the first call passes; calls 150 ms and 210 ms after it get
        // false and true.
        if (now - lastPass < INTERVAL_MS) {
            return false;
        }
        lastPass = now;
        return true;
    }
}
