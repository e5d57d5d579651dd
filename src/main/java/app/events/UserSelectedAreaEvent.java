/*
 * Implements Firebase's ObjectEncoder interface for AreaMessage values. Class initialization sets
 * up one descriptor, userSelectedArea, with tag 1.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class UserSelectedAreaEvent implements ObjectEncoder<AreaMessage> {
  /**
   * This is the shared encoder instance, created before the static block runs.
   */
  public static final UserSelectedAreaEvent INSTANCE = new UserSelectedAreaEvent(0);

  // Chains the field descriptor with its protobuf tag.
  static {
    FieldDescriptor.Builder userSelectedArea = FieldDescriptor.builder("userSelectedArea");
    ProtobufTag userSelectedAreaTag = new ProtobufTag();
    userSelectedAreaTag.tag = 1;
    // As the only field, userSelectedArea goes straight to finish without a then step.
    DescriptorChainTail.finish(userSelectedAreaTag, userSelectedArea);
  }

  public UserSelectedAreaEvent() {}

  @Override
  public void encode(AreaMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public UserSelectedAreaEvent(int i) {}
}
