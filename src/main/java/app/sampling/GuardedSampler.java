/*
 * Wraps a sampler so that a disabled flag short-circuits its begin and end calls, and any
 * throwable from it is reported, logged and turned into a true result. The static combine picks
 * the wrapper from the delegate count, folding several samplers into one CompositeSampler that
 * runs them in array order under a single guard. The composite stops at the first filter that
 * returns false, and on abandoned ends it calls only filters that require the end call.
 */
package app.sampling;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import app.internal.ErrorReporter;
import app.internal.Logging;
import app.core.Sampler;
import app.core.SpanContext;
import app.tracing.Span;

/**
 * Guards a sampler: errors are logged and permit sampling, and a set disabled flag skips it.
 */
public final class GuardedSampler extends Sampler {

  /**
   * Performs guard on sampler-related methods, also combining samplers.
   *
   * @param delegates samplers to combine; none yields {@link Sampler#NOOP}.
   * @param disabled  when {@code true}, {@link #begin(Span, SpanContext, Span)} and end return
   *                  {@code false} without calling the delegate.
   */
  public static Sampler combine(Sampler[] delegates, AtomicBoolean disabled) {
    // No delegates yields NOOP with no guard, so the flag is ignored; three delegates become one
    // guard around a composite, so a throw from any of them is caught in one place.
    return delegates.length == 0 ? Sampler.NOOP
        : delegates.length == 1 ? new GuardedSampler(delegates[0], disabled)
            : new GuardedSampler(new CompositeSampler(delegates), disabled);
  }

  public final Sampler delegate;
  /**
   * Read on every begin and end call, so a change by the caller takes effect on the next call.
   */
  public final AtomicBoolean disabled;

  public GuardedSampler(Sampler delegate, AtomicBoolean disabled) {
    this.delegate = delegate;
    this.disabled = disabled;
  }

  @Override public int hashCode() {
    return delegate.hashCode();
  }

  @Override public boolean equals(Object o) {
   return delegate.equals(o);
  }

  @Override public String toString() {
   return delegate.toString();
  }

  @Override public boolean requiresEnd() {
    return delegate.requiresEnd();
  }

  @Override public boolean begin(Span begun, SpanContext resolved, Span request) {
    // Checked before the try, so a disabled guard never reaches the delegate and reports nothing.
    if (disabled.get()) return false;
    try {
      return delegate.begin(begun, resolved, request);
    } catch (Throwable t) {
      ErrorReporter.report(t);
      Logging.getLogger().log("error handling begin {0}", begun, t);
      // A failing sampler still samples: the span is kept rather than dropped.
      return true;
    }
  }

  @Override public boolean end(Span abandoned, SpanContext resolved, Decision decision) {
    if (disabled.get()) return false;
    try {
      return delegate.end(abandoned, resolved, decision);
    } catch (Throwable t) {
      ErrorReporter.report(t);
      Logging.getLogger().log("error handling end {0}", abandoned, t);
      return true;
    }
  }

  public static final class CompositeSampler extends Sampler {

    public final Sampler[] filters;
    /**
     * Computed once from the filters at construction; a filter whose answer changes later is not
     * seen here.
     */
    public final boolean anyRequiresEnd;

    public CompositeSampler(Sampler[] filters) {
      this.filters = filters;
      boolean anyRequiresEnd = false;
      for (Sampler filter : filters) {
        if (filter.requiresEnd()) {
          anyRequiresEnd = true;
          break;
        }
      }
      this.anyRequiresEnd = anyRequiresEnd;
    }

    @Override public boolean requiresEnd() {
      return anyRequiresEnd;
    }

    @Override public boolean begin(Span begun, SpanContext resolved, Span request) {
      for (Sampler filter : filters) {
        // First false wins: with filters A true, B false and C, the result is false and C is never
        // called.
        if (!filter.begin(begun, resolved, request)) return false;
      }
      return true;
    }

    @Override public boolean end(Span abandoned, SpanContext resolved, Decision decision) {
      for (Sampler filter : filters) {
        // On abandon, only call implementations that require the end call
        if (decision == Decision.ABANDONED && !filter.requiresEnd()) continue;

        // Filters skipped on abandon count as passing, so if every filter is skipped the result is
        // true.
        if (!filter.end(abandoned, resolved, decision)) return false;
      }
      return true;
    }

    @Override public int hashCode() {
      return Arrays.hashCode(filters);
    }

    @Override public boolean equals(Object o) {
      // Element-wise comparison of the filter arrays, matching the Arrays.hashCode used above.
      return o instanceof GuardedSampler.CompositeSampler
          && Arrays.equals(((GuardedSampler.CompositeSampler) o).filters, filters);
    }

    @Override public String toString() {
      return Arrays.toString(filters);
    }
  }
}
