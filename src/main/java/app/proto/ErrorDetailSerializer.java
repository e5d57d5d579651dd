package app.proto;

import java.io.IOException;

import encoding.Descriptors;
import encoding.EncodingContext;
import encoding.EventEncoder;

public final class ErrorDetailSerializer implements EventEncoder {

  /**
   * Tags number the fields in declaration order: errorSpace is 1, errorCode is 2.
   */
  public static final Descriptors ERROR_SPACE_FIELD;
  public static final Descriptors ERROR_CODE_FIELD;
  static {
    Descriptors.FieldDescriptor fd =
        new Descriptors.FieldDescriptor("errorSpace");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 1;
    ERROR_SPACE_FIELD = DescriptorFactory.create(fo,
        fd);
  }
  static {
    Descriptors.FieldDescriptor fd =
        new Descriptors.FieldDescriptor("errorCode");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 2;
    ERROR_CODE_FIELD = DescriptorFactory.create(fo,
        fd);
  }

  public ErrorDetailSerializer() {
  }

  public ErrorDetailSerializer(int i) {
  }

  @Override
  public final void encode(Object value, Object context)
      throws IOException {
    ErrorDetail struct = (ErrorDetail) value;
    EncodingContext cxt =
        (EncodingContext) context;
    throw null;
  }

  /**
   * Declared after the static blocks, so both descriptors exist before the shared instance is
   * created.
   */
  public static final ErrorDetailSerializer INSTANCE = new ErrorDetailSerializer();
}
