/*
 * Implements Firebase's ObjectEncoder interface for LogOptions values. Class initialization sets
 * up a single errorCode descriptor tagged 1.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class SimpleErrorEvent implements ObjectEncoder<LogOptions> {
  /**
   * This is the shared instance, built before the static block runs.
   */
  public static final SimpleErrorEvent INSTANCE = new SimpleErrorEvent(0);

  // Chains the field descriptor with its protobuf tag.
  static {
    FieldDescriptor.Builder errorCode = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    // With one field there is no then step, so finish takes the lone builder and its tag.
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public SimpleErrorEvent() {}

  @Override
  public void encode(LogOptions evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public SimpleErrorEvent(int i) {}
}
