/*
 * Opens an AutoCloseable handle for a Supplier of long values plus telemetry attributes.
 */
package dispatch;

import java.util.function.Supplier;

import com.azure.core.util.TelemetryAttributes;

public interface LongSupplierSink {

    boolean isEnabled ();

    AutoCloseable open (Supplier<Long> supplier, TelemetryAttributes span);
}
