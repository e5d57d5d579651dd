/*
 * Declares two encoded fields for a HandwritingEvent, handwritingRecognitionStrategy as field 1
 * and recognitionSchedulingStrategy as field 2; they are set up once when the class loads, and
 * INSTANCE is the shared encoder.
 */
package app.ml;

import java.io.IOException;

public final class HandwritingConfigEncoder implements ProtoFormat.EventEncoder {
  public static final HandwritingConfigEncoder INSTANCE = new HandwritingConfigEncoder(0);

  static {
    ProtoFormat.Descriptors.FieldDescriptor fd1 = new ProtoFormat.Descriptors.FieldDescriptor("handwritingRecognitionStrategy");
    FieldOptions opts1 = new FieldOptions();
    opts1.number = 1;
    // The first field's options and descriptor feed DescriptorBuilder.build along with the next
    // name, and only that result is registered, numbered 2.
    ProtoFormat.Descriptors.FieldDescriptor fd2 = DescriptorBuilder.build(opts1, fd1, "recognitionSchedulingStrategy");
    FieldOptions opts2 = new FieldOptions();
    opts2.number = 2;
    EncoderRegistry.register(opts2, fd2);
  }

  public HandwritingConfigEncoder() {}

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    HandwritingEvent evt = ((HandwritingEvent) obj);
    ProtoFormat.EncodingContext enc = ((ProtoFormat.EncodingContext) ctx);
    throw null;
  }

  public HandwritingConfigEncoder(int ignored) {}
}
