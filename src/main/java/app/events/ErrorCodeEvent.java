/*
 * Implements Firebase's ObjectEncoder interface for ErrorCodeMessage values. Class initialization
 * registers a single errorCode field with tag 1 and ends the chain at once.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class ErrorCodeEvent implements ObjectEncoder<ErrorCodeMessage> {
      public static final ErrorCodeEvent INSTANCE = new ErrorCodeEvent(0);

  // Chains the field descriptor with its protobuf tag.
  static {
    FieldDescriptor.Builder errorCode = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    // With only one field, no then call is needed, and finish takes the first builder directly.
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public ErrorCodeEvent() {}

  @Override
          public void encode(ErrorCodeMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public ErrorCodeEvent(int i) {}
}
