/*
 * Describes an ErrorDetail message with two fields, errorSpace tagged 1 and errorCode tagged 2,
 * each built in its own static block from a FieldDescriptor builder and an ArrayFinder passed to
 * DescriptorFactory.create, followed by a shared INSTANCE.
 */
package app.proto;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class ErrorDetailSerializer implements ObjectEncoder {

  public static final FieldDescriptor ERROR_SPACE_FIELD;
  public static final FieldDescriptor ERROR_CODE_FIELD;
  static {
    FieldDescriptor.Builder fd =
        FieldDescriptor.builder("errorSpace");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 1;
    ERROR_SPACE_FIELD = DescriptorFactory.create(fo,
        fd);
  }
  static {
    FieldDescriptor.Builder fd =
        FieldDescriptor.builder("errorCode");
    ArrayFinder fo = new ArrayFinder();
    fo.tag = 2;
    // The name errorCode carries tag 2 here but tag 1 in ErrorCodeSerializer, so the two
    // descriptors are not interchangeable.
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
    ObjectEncoderContext cxt =
        (ObjectEncoderContext) context;
    throw null;
  }

  public static final ErrorDetailSerializer INSTANCE = new ErrorDetailSerializer();
}
