package app.ml;

import java.io.IOException;

import protoformat.Descriptors;
import protoformat.EncodingContext;
import protoformat.EventEncoder;

/** Static descriptor defining fields for MetricResult serialization. */
public final class MetricResultSchema implements EventEncoder {

    /**
     * Shared instance, built through the int constructor, which ignores its argument.
     */
    public static final MetricResultSchema INSTANCE = new MetricResultSchema(0);

    public MetricResultSchema() {}

    public MetricResultSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        MetricEvent metricResult = (MetricEvent) message;
        EncodingContext metricResultInsertionPoint =
                (EncodingContext) insertionPoint;
        throw null;
    }

    static {
        // Each descriptor is passed into the next call, so these steps must stay in this order.
        // Field numbers run 1, then 2.
        Descriptors.FieldDescriptor metricDescriptor = new Descriptors.FieldDescriptor("metric");
        FieldOptions metricOptions = new FieldOptions();
        metricOptions.number = 1;
        Descriptors.FieldDescriptor resultDescriptor =
                DescriptorBuilder.create(metricOptions, metricDescriptor, "result");

        FieldOptions resultOptions = new FieldOptions();
        resultOptions.number = 2;
        EncoderRegistry.register(resultOptions, resultDescriptor);
    }
}
