/*
 * Double-checked locking on the volatile logger field makes getLogger call Logger.getLogger for
 * the class name at most once per instance.
 */
package app.ml;

import java.util.logging.Logger;

/** Creates its {@link Logger} on first use. */
public final class LazyLogger {
  public final DigitChecks lock = new DigitChecks(0);
  public final String loggerName;
  public volatile Logger logger;

  public LazyLogger(Class<?> containingClass) {
    this.loggerName = containingClass.getName();
  }

  public final Logger getLogger() {
    Logger result = logger;
    if (result != null) {
      return result;
    }
    synchronized (lock) {
      // Re-read under the lock so a thread that waited sees a logger another thread already
      // stored.
      result = logger;
      if (result == null) {
        logger = result = Logger.getLogger(loggerName);
      }
    }
    return result;
  }
}
