package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Adapts AnalyticsLogger to the sink. Every event goes out under EVENT_SOURCE, and params, null
 * included, pass through as given.
 */
public class CrashlyticsEventForwarder implements AnalyticsLogger {
  public static final String EVENT_SOURCE = "clx";
  public final @NonNull
  AnalyticsConnector delegate;

  public CrashlyticsEventForwarder(@NonNull AnalyticsConnector delegate) {
    this.delegate = delegate;
  }

  /**
   * Forwards the event to the delegate under the "clx" origin.
   *
   * @param event  the event name
   * @param params the event's data/metadata
   */
  @Override
  public void logEvent(@NonNull String event, @Nullable Bundle params) {
    delegate.logEvent(EVENT_SOURCE, event, params);
  }
}
