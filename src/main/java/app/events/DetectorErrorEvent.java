/*
 * Implements Firebase's ObjectEncoder interface for DetectorErrorMessage values. When the class is
 * initialized, it builds a two-step descriptor chain: detectorOptions with tag 1, then errorCode
 * with tag 2.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class DetectorErrorEvent implements ObjectEncoder<DetectorErrorMessage> {
      /**
       * This is the shared instance. Static initializers run in textual order, so it is
       * constructed before the descriptor chain below is built.
       */
      public static final DetectorErrorEvent INSTANCE = new DetectorErrorEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder detectorOptions = FieldDescriptor.builder("detectorOptions");
    ProtobufTag detectorOptionsTag = new ProtobufTag();
    detectorOptionsTag.tag = 1;
    FieldDescriptor.Builder errorCode =
        DescriptorChain.then(detectorOptionsTag, detectorOptions, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public DetectorErrorEvent() {}

  @Override
          public void encode(DetectorErrorMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public DetectorErrorEvent(int i) {}
}
