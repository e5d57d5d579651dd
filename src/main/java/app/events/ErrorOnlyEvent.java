package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

public final class ErrorOnlyEvent implements EventEncoder<ErrorOnlyMessage> {
  public static final ErrorOnlyEvent INSTANCE = new ErrorOnlyEvent(0);

  // Chains the field descriptor with its protobuf tag.
  static {
    // One field, errorCode at tag 1, finished without any then link.
    FieldSpec.Builder errorCode = new FieldSpec.Builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public ErrorOnlyEvent() {}

  @Override
  public void encode(ErrorOnlyMessage evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  /**
   * The int argument is ignored; only INSTANCE uses this constructor.
   */
  public ErrorOnlyEvent(int i) {}
}
