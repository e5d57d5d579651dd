/*
 * Implements Firebase's ObjectEncoder interface for ErrorSpaceMessage values. Class initialization
 * chains errorSpace (tag 1) into errorCode (tag 2), in that field order.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class ErrorSpaceEvent implements ObjectEncoder<ErrorSpaceMessage> {
      /**
       * This is the shared instance, built before the static block runs.
       */
      public static final ErrorSpaceEvent INSTANCE = new ErrorSpaceEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder errorSpace = FieldDescriptor.builder("errorSpace");
    ProtobufTag errorSpaceTag = new ProtobufTag();
    errorSpaceTag.tag = 1;
    // then receives the errorSpace builder and its tag, and returns the builder used for
    // errorCode.
    FieldDescriptor.Builder errorCode = DescriptorChain.then(errorSpaceTag, errorSpace, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public ErrorSpaceEvent() {}

  @Override
          public void encode(ErrorSpaceMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public ErrorSpaceEvent(int i) {}
}
