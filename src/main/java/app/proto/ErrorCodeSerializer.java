package app.proto;

import java.io.IOException;

import encoding.Descriptors;
import encoding.EncodingContext;
import encoding.EventEncoder;

public final class ErrorCodeSerializer implements EventEncoder {

  /**
   * Tag 1 marks the errorCode field. Static initializers run in textual order, so this is set
   * before INSTANCE is built.
   */
  public static final Descriptors ERROR_CODE_FIELD;
  static {
    Descriptors.FieldDescriptor fd =
        new Descriptors.FieldDescriptor("errorCode");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 1;
    ERROR_CODE_FIELD = DescriptorFactory.create(fo,
        fd);
  }

  public ErrorCodeSerializer() {
  }

  public ErrorCodeSerializer(int i) {
  }

  @Override
  public final void encode(Object value, Object context)
      throws IOException {
    ErrorCode struct = (ErrorCode) value;
    EncodingContext cxt =
        (EncodingContext) context;
    throw null;
  }

  public static final ErrorCodeSerializer INSTANCE = new ErrorCodeSerializer();
}
