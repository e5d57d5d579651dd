/*
 * Sink for named analytics events, where the parameter bundle may be null.
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AnalyticsLogger {
  void logEvent(@NonNull String event, @Nullable Bundle params);
}
