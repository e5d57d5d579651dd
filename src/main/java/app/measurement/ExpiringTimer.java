package app.measurement;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Measures elapsed time since an initial operation.
 */
public final class ExpiringTimer {

    public final Clock clock;
    /**
     * Zero means unstarted, so a start that reads exactly 0 from the clock also counts as
     * unstarted.
     */
    public       long             startTime;


    /**
     * Creates a new timer, with start time as zero.
     *
     * @param clock the system clock, not {@code null}
     */
    public ExpiringTimer(Clock clock) {
        Preconditions.checkNotNull(clock);
        this.clock = clock;
    }

    /**
     * Sets the start time to now.
     */
    public final void start() {
        startTime = clock.elapsedRealtime();
    }

    /**
     * Sets the start time to clear the timer.
     */
    public final void reset() {
        startTime = 0;
    }

    /**
     * Determines whether an hour has passed since the timer was started.
     *
     * @param timeoutMillis not used; the timeout is fixed at one hour
     */
    public final boolean hasExpired(long timeoutMillis) {
        // An unstarted timer counts as expired, so the first check always passes.
        if (startTime == 0) {
            // If we haven't started the timer, return directly.
            return true;
        }

        long elapsedTimeMillis = clock.elapsedRealtime() - startTime;
        // 3600000 ms = 60 × 60 × 1000, one hour; the argument is ignored.
        return elapsedTimeMillis >= 3600000L;
    }
}
