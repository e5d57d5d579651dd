/*
 * Declares an encoder for MetricEvent messages. When the class loads, its static block starts a
 * metric descriptor builder. DescriptorBuilder.create turns it, with number-1 options, into a
 * result builder. That result builder is then registered with EncoderRegistry under number-2
 * options. INSTANCE is created before that block runs.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

/** Static descriptor defining fields for MetricResult serialization. */
public final class MetricResultSchema implements ObjectEncoder {

    public static final MetricResultSchema INSTANCE = new MetricResultSchema(0);

    public MetricResultSchema() {}

    public MetricResultSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // Any message that is not a MetricEvent fails here with ClassCastException.
        MetricEvent metricResult = (MetricEvent) message;
        ObjectEncoderContext metricResultInsertionPoint =
                (ObjectEncoderContext) insertionPoint;
        throw null;
    }

    static {
        FieldDescriptor.Builder metricDescriptor = FieldDescriptor.builder("metric");
        FieldOptions metricOptions = new FieldOptions();
        metricOptions.number = 1;
        // Takes the metric builder from the line above, so the two statements must stay in this
        // order.
        FieldDescriptor.Builder resultDescriptor =
                DescriptorBuilder.create(metricOptions, metricDescriptor, "result");

        FieldOptions resultOptions = new FieldOptions();
        resultOptions.number = 2;
        // Only the result builder from create is registered, together with the number-2 options.
        EncoderRegistry.register(resultOptions, resultDescriptor);
    }
}
