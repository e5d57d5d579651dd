package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

public final class InferenceEvent implements EventEncoder<InferenceMessage> {
  public static final InferenceEvent INSTANCE = new InferenceEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    // Four fields are chained in tag order 1 to 4: inferenceCommonLogEvent, imageInfo, errorCode,
    // params.
    FieldSpec.Builder inferenceCommonLogEvent = new FieldSpec.Builder("inferenceCommonLogEvent");
    ProtobufTag inferenceCommonLogEventTag = new ProtobufTag();
    inferenceCommonLogEventTag.tag = 1;
    FieldSpec.Builder imageInfo =
        DescriptorChain.then(inferenceCommonLogEventTag, inferenceCommonLogEvent, "imageInfo");
    ProtobufTag imageInfoTag = new ProtobufTag();
    imageInfoTag.tag = 2;
    FieldSpec.Builder errorCode = DescriptorChain.then(imageInfoTag, imageInfo, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 3;
    // params is the last link, so its tag goes to finish rather than to then.
    FieldSpec.Builder params = DescriptorChain.then(errorCodeTag, errorCode, "params");
    ProtobufTag paramsTag = new ProtobufTag();
    paramsTag.tag = 4;
    DescriptorChainTail.finish(paramsTag, params);
  }

  public InferenceEvent() {}

  @Override
  public void encode(InferenceMessage evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  /**
   * The int argument is ignored; only INSTANCE uses this constructor.
   */
  public InferenceEvent(int i) {}
}
