package app.proto;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link ErrorInfo} objects.
 */
public final class ErrorEncoder implements EventEncoder {

  public static final ErrorEncoder INSTANCE = new ErrorEncoder(0);

  /**
   * errorCode is protobuf field 1. Data already encoded with this number cannot be read correctly
   * if it changes.
   */
  public static final FieldDescriptor ERROR_CODE;

  static {
    FieldDescriptor.Builder errorCodeBuilder = new FieldDescriptor.Builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    ERROR_CODE = FieldDescriptors.withTag(errorCodeTag, errorCodeBuilder);
  }

  public ErrorEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    // A non-ErrorInfo argument fails here with ClassCastException.
    ErrorInfo o = (ErrorInfo) obj;
    EncodingContext c = (EncodingContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public ErrorEncoder(int unused) {}
}
