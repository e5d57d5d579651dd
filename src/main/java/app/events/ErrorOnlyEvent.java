/*
 * Implements Firebase's ObjectEncoder interface for ErrorOnlyMessage values. Class initialization
 * sets up a single errorCode descriptor with tag 1.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class ErrorOnlyEvent implements ObjectEncoder<ErrorOnlyMessage> {
  /**
   * This is the shared instance, created first because static initializers run in textual order.
   */
  public static final ErrorOnlyEvent INSTANCE = new ErrorOnlyEvent(0);

  // Chains the field descriptor with its protobuf tag.
  static {
    FieldDescriptor.Builder errorCode = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    // A one-field chain goes straight from the builder to finish.
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public ErrorOnlyEvent() {}

  @Override
  public void encode(ErrorOnlyMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public ErrorOnlyEvent(int i) {}
}
