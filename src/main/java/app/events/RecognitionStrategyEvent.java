package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

public final class RecognitionStrategyEvent implements EventEncoder<StrategyMessage> {
  /**
   * Created before the static block runs, because Java runs static initializers in text order.
   */
  public static final RecognitionStrategyEvent INSTANCE = new RecognitionStrategyEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    // Two fields with tags 1 and 2. Each tag is passed along with the field declared just before
    // it.
    FieldSpec.Builder handwritingRecognitionStrategy =
        new FieldSpec.Builder("handwritingRecognitionStrategy");
    ProtobufTag handwritingRecognitionStrategyTag = new ProtobufTag();
    handwritingRecognitionStrategyTag.tag = 1;
    FieldSpec.Builder recognitionSchedulingStrategy =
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
  public void encode(StrategyMessage evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  public RecognitionStrategyEvent(int i) {}
}
