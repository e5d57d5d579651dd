/*
 * An AnalyticsLogger that forwards nothing: every logEvent call drops the event name and bundle,
 * and only writes a fixed skip notice to the default logger.
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.Logger;

public class NoOpEventLogger implements AnalyticsLogger {
  public NoOpEventLogger() {
  }

  @Override
  public void logEvent(@NonNull String event, @Nullable Bundle params) {
    Logger.DEFAULT.log(
        "Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
  }

  public NoOpEventLogger(int i) {
  }
}
