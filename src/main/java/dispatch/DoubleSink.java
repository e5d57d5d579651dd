/*
 * Accepts double values with telemetry attributes and a context, and reports an enabled flag.
 */
package dispatch;

import com.azure.core.util.Context;
import com.azure.core.util.TelemetryAttributes;

public interface DoubleSink {

    boolean isEnabled ();

    void emit (double value, TelemetryAttributes span, Context rm);
}
