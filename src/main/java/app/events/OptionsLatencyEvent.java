/*
 * Implements Firebase's ObjectEncoder interface for SetupOptionsMessage values. Class
 * initialization chains the options, errorCode and durationMs descriptors with tags 1, 2 and 3.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class OptionsLatencyEvent implements ObjectEncoder<SetupOptionsMessage> {
      /**
       * This is the shared encoder instance, constructed before the static block runs.
       */
      public static final OptionsLatencyEvent INSTANCE = new OptionsLatencyEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder options = FieldDescriptor.builder("options");
    ProtobufTag optionsTag = new ProtobufTag();
    optionsTag.tag = 1;
    FieldDescriptor.Builder errorCode = DescriptorChain.then(optionsTag, options, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    // Each then call takes the builder and tag of the field before it, so the chain order matches
    // the tag order 1, 2, 3.
    FieldDescriptor.Builder durationMs = DescriptorChain.then(errorCodeTag, errorCode, "durationMs");
    ProtobufTag durationMsTag = new ProtobufTag();
    durationMsTag.tag = 3;
    DescriptorChainTail.finish(durationMsTag, durationMs);
  }

  public OptionsLatencyEvent() {}

  @Override
          public void encode(SetupOptionsMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public OptionsLatencyEvent(int i) {}
}
