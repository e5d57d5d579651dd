/*
 * Accepts long values with telemetry attributes and a context, and reports an enabled flag.
 */
package dispatch;

import com.azure.core.util.Context;
import com.azure.core.util.TelemetryAttributes;

public interface LongSink {

    boolean isEnabled ();

    void emit (long value, TelemetryAttributes span, Context rm);
}
