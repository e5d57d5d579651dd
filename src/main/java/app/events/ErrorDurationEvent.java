/*
 * Implements Firebase's ObjectEncoder interface for ErrorDurationMessage values. At class
 * initialization it chains errorCode (tag 1) to durationMs (tag 2).
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class ErrorDurationEvent implements ObjectEncoder<ErrorDurationMessage> {
      /**
       * This is the shared encoder instance. It is initialized before the static block because
       * static initializers run in textual order.
       */
      public static final ErrorDurationEvent INSTANCE = new ErrorDurationEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder errorCode = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    // The errorCode tag is assigned before it is passed to then, together with the builder it
    // numbers.
    FieldDescriptor.Builder durationMs = DescriptorChain.then(errorCodeTag, errorCode, "durationMs");
    ProtobufTag durationMsTag = new ProtobufTag();
    durationMsTag.tag = 2;
    DescriptorChainTail.finish(durationMsTag, durationMs);
  }

  public ErrorDurationEvent() {}

  @Override
          public void encode(ErrorDurationMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public ErrorDurationEvent(int i) {}
}
