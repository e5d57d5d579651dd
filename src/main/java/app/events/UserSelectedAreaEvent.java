package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

public final class UserSelectedAreaEvent implements EventEncoder<AreaMessage> {
  public static final UserSelectedAreaEvent INSTANCE = new UserSelectedAreaEvent(0);

  // Chains the field descriptor with its protobuf tag.
  static {
    // Single field userSelectedArea at tag 1. Adding a field would need a then link before finish.
    FieldSpec.Builder userSelectedArea = new FieldSpec.Builder("userSelectedArea");
    ProtobufTag userSelectedAreaTag = new ProtobufTag();
    userSelectedAreaTag.tag = 1;
    DescriptorChainTail.finish(userSelectedAreaTag, userSelectedArea);
  }

  public UserSelectedAreaEvent() {}

  @Override
  public void encode(AreaMessage evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  /**
   * The int argument is ignored; only INSTANCE uses this constructor.
   */
  public UserSelectedAreaEvent(int i) {}
}
