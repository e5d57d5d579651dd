package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

public final class DetectorOptionsEvent implements EventEncoder<DetectorOptionsMessage> {
      public static final DetectorOptionsEvent INSTANCE = new DetectorOptionsEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    // Same three-field layout as OptionsLatencyEvent, with detectorOptions in place of options at
    // tag 1.
    FieldSpec.Builder detectorOptions = new FieldSpec.Builder("detectorOptions");
    ProtobufTag detectorOptionsTag = new ProtobufTag();
    detectorOptionsTag.tag = 1;
    FieldSpec.Builder errorCode =
        DescriptorChain.then(detectorOptionsTag, detectorOptions, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    // durationMs closes the chain at tag 3.
    FieldSpec.Builder durationMs = DescriptorChain.then(errorCodeTag, errorCode, "durationMs");
    ProtobufTag durationMsTag = new ProtobufTag();
    durationMsTag.tag = 3;
    DescriptorChainTail.finish(durationMsTag, durationMs);
  }

  public DetectorOptionsEvent() {}

  @Override
          public void encode(DetectorOptionsMessage evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  /**
   * The int argument is ignored; only INSTANCE uses this constructor.
   */
  public DetectorOptionsEvent(int i) {}
}
