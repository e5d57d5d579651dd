/*
 * Implements Firebase's ObjectEncoder interface for InferenceMessage values. Class initialization
 * builds a four-field descriptor chain (inferenceCommonLogEvent, imageInfo, errorCode and params),
 * tagged 1 through 4.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class InferenceEvent implements ObjectEncoder<InferenceMessage> {
  /**
   * This is the shared encoder, created before the static block runs.
   */
  public static final InferenceEvent INSTANCE = new InferenceEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder inferenceCommonLogEvent = FieldDescriptor.builder("inferenceCommonLogEvent");
    ProtobufTag inferenceCommonLogEventTag = new ProtobufTag();
    inferenceCommonLogEventTag.tag = 1;
    // Every then call pairs the preceding builder with its own tag and yields the builder for the
    // next field name.
    FieldDescriptor.Builder imageInfo =
        DescriptorChain.then(inferenceCommonLogEventTag, inferenceCommonLogEvent, "imageInfo");
    ProtobufTag imageInfoTag = new ProtobufTag();
    imageInfoTag.tag = 2;
    FieldDescriptor.Builder errorCode = DescriptorChain.then(imageInfoTag, imageInfo, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 3;
    FieldDescriptor.Builder params = DescriptorChain.then(errorCodeTag, errorCode, "params");
    ProtobufTag paramsTag = new ProtobufTag();
    paramsTag.tag = 4;
    // The chain ends at params, whose tag 4 is passed to finish together with its builder.
    DescriptorChainTail.finish(paramsTag, params);
  }

  public InferenceEvent() {}

  @Override
  public void encode(InferenceMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public InferenceEvent(int i) {}
}
