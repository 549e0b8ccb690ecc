package expiry;

import timber.log.Timber;


/**
 * Tracks whether a timeout has elapsed, measured from a stored timestamp.
 * <p>
 * Logs the remaining time when a timestamp is set and tells whether the timeout
 * threshold has been crossed.
 */
public final class TimeoutTracker {
    /**
     * The timestamp (in milliseconds since epoch) the timeout is measured from.
     * 0 means no timestamp is set.
     */
    public long startedAt;

    /**
     * The timeout duration in milliseconds.
     */
    public int timeoutMillis;

    /**
     * Checks if the timeout has been crossed.
     *
     * @return {@code true} if:
     * <ul>
     *     <li>startedAt is 0, or</li>
     *     <li>startedAt + timeoutMillis is not after the current time</li>
     * </ul>
     * Returns {@code false} otherwise.
     */
    public boolean isTimedOut() {
        // gap is whole seconds left, truncated toward zero: 2,500 ms left gives 2, and 800 ms past
        // the deadline gives 0.
        long current = System.currentTimeMillis();
        long duration = startedAt, gap = (duration + timeoutMillis - current) / 1000;
        // Only a positive start is logged. The result below still treats 0 as already timed out.
        if (duration > 0) {
            Timber.i(".is-timeout-crossed %s sec remaining", gap);
        }
        return startedAt == 0 || (startedAt + timeoutMillis) <= current;
    }
}
