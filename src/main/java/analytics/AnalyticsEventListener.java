/*
 * Callback receiving a named analytics event together with its non-null parameter bundle.
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface AnalyticsEventListener {
  void onEvent(@NonNull String event, @NonNull Bundle params);
}
