/*
 * Holds the single field descriptor for an ErrorCode message, errorCode with tag 1, built in the
 * static block from a builder and an ArrayFinder through DescriptorFactory.create, and a shared
 * INSTANCE created after that block runs.
 */
package app.proto;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class ErrorCodeSerializer implements ObjectEncoder {

  public static final FieldDescriptor ERROR_CODE_FIELD;
  static {
    FieldDescriptor.Builder fd =
        FieldDescriptor.builder("errorCode");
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
    ObjectEncoderContext cxt =
        (ObjectEncoderContext) context;
    throw null;
  }

  public static final ErrorCodeSerializer INSTANCE = new ErrorCodeSerializer();
}
