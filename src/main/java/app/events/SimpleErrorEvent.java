package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

/**
 * Encodes LogOptions with a single errorCode field at tag 1.
 */
public final class SimpleErrorEvent implements EventEncoder<LogOptions> {
  public static final SimpleErrorEvent INSTANCE = new SimpleErrorEvent(0);

  // Chains the field descriptor with its protobuf tag.
  static {
    FieldSpec.Builder errorCode = new FieldSpec.Builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public SimpleErrorEvent() {}

  @Override
  public void encode(LogOptions evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  /**
   * The int argument is ignored; only INSTANCE uses this constructor.
   */
  public SimpleErrorEvent(int i) {}
}
