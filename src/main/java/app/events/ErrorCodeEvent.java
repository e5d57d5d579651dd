package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

public final class ErrorCodeEvent implements EventEncoder<ErrorCodeMessage> {
      public static final ErrorCodeEvent INSTANCE = new ErrorCodeEvent(0);

  // Chains the field descriptor with its protobuf tag.
  static {
    FieldSpec.Builder errorCode = new FieldSpec.Builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    // With a single field, the chain goes straight to finish with tag 1.
    errorCodeTag.tag = 1;
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public ErrorCodeEvent() {}

  @Override
          public void encode(ErrorCodeMessage evt, EncodingContext c)
      throws IOException {
    throw null;
  }

  /**
   * The int argument is ignored; only INSTANCE uses this constructor.
   */
  public ErrorCodeEvent(int i) {}
}
