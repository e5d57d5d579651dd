package analytics;

import android.os.Bundle;

import annotation.NonNull;
import annotation.Nullable2;

/**
 * Records one named event; params may be null, the name may not.
 */
public interface AnalyticsLogger {
  void logEvent(@NonNull String event, @Nullable2 Bundle params);
}
