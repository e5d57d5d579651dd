/*
 * Implements Firebase's ObjectEncoder interface for DetectorOptionsMessage values. Class
 * initialization builds a three-field chain (detectorOptions, errorCode and durationMs), tagged 1
 * to 3 in that order.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class DetectorOptionsEvent implements ObjectEncoder<DetectorOptionsMessage> {
      /**
       * This is the single shared encoder. It is declared before the static block, so it is
       * created before the chain is built.
       */
      public static final DetectorOptionsEvent INSTANCE = new DetectorOptionsEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder detectorOptions = FieldDescriptor.builder("detectorOptions");
    ProtobufTag detectorOptionsTag = new ProtobufTag();
    detectorOptionsTag.tag = 1;
    FieldDescriptor.Builder errorCode =
        DescriptorChain.then(detectorOptionsTag, detectorOptions, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    // Each link takes the previous field's tag and builder, so the tag numbers follow declaration
    // order.
    FieldDescriptor.Builder durationMs = DescriptorChain.then(errorCodeTag, errorCode, "durationMs");
    ProtobufTag durationMsTag = new ProtobufTag();
    durationMsTag.tag = 3;
    DescriptorChainTail.finish(durationMsTag, durationMs);
  }

  public DetectorOptionsEvent() {}

  @Override
          public void encode(DetectorOptionsMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public DetectorOptionsEvent(int i) {}
}
