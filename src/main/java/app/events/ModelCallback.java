/*
 * Single-method callback interface that receives a LogEventBuilder as its result.
 */
package app.events;

public interface ModelCallback {
  void onResult(LogEventBuilder result);
}
