/*
 * Declares three encoded fields for a MetricSummary, numSamples, errorCode and metricResults,
 * numbered 1 to 3; they are set up once at class load, and INSTANCE is the shared encoder.
 */
package app.ml;

import java.io.IOException;

public final class MetricSummaryEncoder implements ProtoFormat.EventEncoder {
  public static final MetricSummaryEncoder INSTANCE = new MetricSummaryEncoder(0);

  static {
    ProtoFormat.Descriptors.FieldDescriptor fd1 = new ProtoFormat.Descriptors.FieldDescriptor("numSamples");
    FieldOptions opts1 = new FieldOptions();
    opts1.number = 1;
    // Each build call takes the prior options and descriptor plus the next name, so numbers are
    // set before chaining; only the field 3 descriptor is registered.
    ProtoFormat.Descriptors.FieldDescriptor fd2 = DescriptorBuilder.build(opts1, fd1, "errorCode");
    FieldOptions opts2 = new FieldOptions();
    opts2.number = 2;
    ProtoFormat.Descriptors.FieldDescriptor fd3 = DescriptorBuilder.build(opts2, fd2, "metricResults");
    FieldOptions opts3 = new FieldOptions();
    opts3.number = 3;
    EncoderRegistry.register(opts3, fd3);
  }

  public MetricSummaryEncoder() {}

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    MetricSummary evt = ((MetricSummary) obj);
    ProtoFormat.EncodingContext enc = ((ProtoFormat.EncodingContext) ctx);
    throw null;
  }

  public MetricSummaryEncoder(int ignored) {}
}
