/*
 * Describes a closeable telemetry session that opens double sinks, long sinks and counters, each
 * from a name, link name and description, and creates TelemetryAttributes from custom tags.
 */
package dispatch;

import java.util.Map;

import com.azure.core.util.TelemetryAttributes;

public interface Session2
    extends AutoCloseable
{

    boolean isEnabled ();

    DoubleSink openDoubleSink (String name, String linkName, String description);

    LongSink openLongSink (String name, String linkName, String description);

    LongSink openCounter (String name, String linkName, String description);

    /**
     * close is redeclared without a checked exception.
     */
    @Override
    void close ();

    TelemetryAttributes newSpan (Map<String, Object> customTags);

    default LongSupplierSink openSupplierSink (String name, String linkName, String description)
    {
        return BaseRecyclerAdapter.DEFAULT_SUPPLIER_SINK;
    }
}
