package timeutil;

import java.util.Date;

/** Time helpers; P7zService keeps its start time through fromMillis. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The instant the given epoch milliseconds stand for. */
    public static Date fromMillis(long millis) {
        return new Date(millis);
    }
}
