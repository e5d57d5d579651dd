/*
 * Collects six optional Long time values through chained setters and turns them into an EventTimes
 * with build(). Fields stay null until they are set, and the static getters read them straight
 * from a given builder.
 */
package app.ml;

public final class EventTimesBuilder {
    public Long startTime;
    public Long endTime;
    public Long eventTime;
    public Long latency;
    public Long duration;
    public Long timeout;

    public EventTimesBuilder() {
    }

    /**
     * Returns null when the matching setter was never called, as do the other static getters.
     */
    public static Long getStartTime(EventTimesBuilder obj) {
        return obj.startTime;
    }

    public static Long getEndTime(EventTimesBuilder obj) {
        return obj.endTime;
    }

    public static Long getEventTime(EventTimesBuilder obj) {
        return obj.eventTime;
    }

    public static Long getLatency(EventTimesBuilder obj) {
        return obj.latency;
    }

    public static Long getDuration(EventTimesBuilder obj) {
        return obj.duration;
    }

    public static Long getTimeout(EventTimesBuilder obj) {
        return obj.timeout;
    }

    // Each setter clears the sign bit of the given value.
    public final EventTimesBuilder setStartTime(Long value) {
        // The Long is unboxed for the mask, so a null value throws NullPointerException. Only the
        // top bit is dropped, so a negative input such as -5 becomes 9223372036854775803.
        this.startTime = value & 0x7fffffffffffffffL;
        return this;
    }

    public final EventTimesBuilder setEndTime(Long value) {
        this.endTime = value & 0x7fffffffffffffffL;
        return this;
    }

    public final EventTimesBuilder setEventTime(Long value) {
        this.eventTime = value & 0x7fffffffffffffffL;
        return this;
    }

    public final EventTimesBuilder setLatency(Long value) {
        this.latency = value & 0x7fffffffffffffffL;
        return this;
    }

    public final EventTimesBuilder setDuration(Long value) {
        this.duration = value & 0x7fffffffffffffffL;
        return this;
    }

    public final EventTimesBuilder setTimeout(Long value) {
        this.timeout = value & 0x7fffffffffffffffL;
        return this;
    }

    public final EventTimes build() {
        return new EventTimes(this, null);
    }

    /**
     * Takes an int that it does not use and builds the same empty builder as the no-argument
     * constructor.
     */
    public EventTimesBuilder(int i) {
    }
}
