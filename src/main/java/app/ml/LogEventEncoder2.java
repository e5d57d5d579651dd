/*
 * Encodes InferenceEvent values for the Firebase encoder framework through one shared INSTANCE,
 * with field descriptors built once in the static initializer.
 */
package app.ml;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class LogEventEncoder2 implements ObjectEncoder {

  public static final LogEventEncoder2 INSTANCE = new LogEventEncoder2(0);

  @Override
  public final void encode(Object input, Object context) throws IOException {
    // Both casts throw ClassCastException if the encoder is handed anything other than an
    // InferenceEvent and an ObjectEncoderContext.
    InferenceEvent event = (InferenceEvent) input;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    throw null;
  }

  public LogEventEncoder2() {

  }

  static {
      // Tags follow field order: options with tag 1 go to nextField with the
      // inferenceCommonLogEvent builder and the name imageInfo, then options with tag 2 go to
      // finish with the builder nextField returns.
      FieldDescriptor.Builder descriptorBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
      FieldOptions descriptorBuilderBuilder = new FieldOptions();
    descriptorBuilderBuilder.tag = 1;
    FieldDescriptor.Builder fieldDescriptorBuilder = DescriptorBuilder.nextField(descriptorBuilderBuilder, descriptorBuilder, "imageInfo");
    FieldOptions fieldDescriptorBuilderBuilder = new FieldOptions();
    fieldDescriptorBuilderBuilder.tag = 2;
    EncoderRegistry.finish(fieldDescriptorBuilderBuilder, fieldDescriptorBuilder);
  }

  /**
   * The int argument is ignored; INSTANCE is built through this constructor.
   */
  public LogEventEncoder2(int i) {}
}
