package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

public final class OptionsLatencyEvent implements EventEncoder<SetupOptionsMessage> {
      /**
       * Built with the int constructor. Java runs static initializers in text order, so this
       * instance exists before the descriptor chain below is set up.
       */
      public static final OptionsLatencyEvent INSTANCE = new OptionsLatencyEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    // Tags 1 to 3 follow field order: options, errorCode, durationMs.
    FieldSpec.Builder options = new FieldSpec.Builder("options");
    ProtobufTag optionsTag = new ProtobufTag();
    optionsTag.tag = 1;
    FieldSpec.Builder errorCode = DescriptorChain.then(optionsTag, options, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    FieldSpec.Builder durationMs = DescriptorChain.then(errorCodeTag, errorCode, "durationMs");
    ProtobufTag durationMsTag = new ProtobufTag();
    durationMsTag.tag = 3;
    DescriptorChainTail.finish(durationMsTag, durationMs);
  }

  public OptionsLatencyEvent() {}

  @Override
          public void encode(SetupOptionsMessage evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  public OptionsLatencyEvent(int i) {}
}
