/*
 * Implements Firebase's ObjectEncoder interface for StrategyMessage values. At class
 * initialization it builds a two-field chain: handwritingRecognitionStrategy with tag 1, followed
 * by recognitionSchedulingStrategy with tag 2.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class RecognitionStrategyEvent implements ObjectEncoder<StrategyMessage> {
  /**
   * This is the shared encoder. It is created before the static block because static initializers
   * run in textual order.
   */
  public static final RecognitionStrategyEvent INSTANCE = new RecognitionStrategyEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder handwritingRecognitionStrategy =
        FieldDescriptor.builder("handwritingRecognitionStrategy");
    ProtobufTag handwritingRecognitionStrategyTag = new ProtobufTag();
    handwritingRecognitionStrategyTag.tag = 1;
    // then receives the first field's tag and builder plus the second field's name, and returns
    // the builder for that second field.
    FieldDescriptor.Builder recognitionSchedulingStrategy =
        DescriptorChain.then(
            handwritingRecognitionStrategyTag,
            handwritingRecognitionStrategy,
            "recognitionSchedulingStrategy");
    ProtobufTag recognitionSchedulingStrategyTag = new ProtobufTag();
    recognitionSchedulingStrategyTag.tag = 2;
    DescriptorChainTail.finish(recognitionSchedulingStrategyTag, recognitionSchedulingStrategy);
  }

  public RecognitionStrategyEvent() {}

  @Override
  public void encode(StrategyMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public RecognitionStrategyEvent(int i) {}
}
