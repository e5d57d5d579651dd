/*
 * Describes an ErrorInfo message with a single field, errorCode under protobuf tag 1, and shares
 * one encoder through INSTANCE; encode checks the argument types by casting and writes nothing.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link ErrorInfo} objects.
 */
public final class ErrorEncoder implements ObjectEncoder {

  public static final ErrorEncoder INSTANCE = new ErrorEncoder(0);

  public static final FieldDescriptor ERROR_CODE;

  static {
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 1;
    ERROR_CODE = FieldDescriptors.withTag(errorCodeTag, errorCodeBuilder);
  }

  public ErrorEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    // An argument that is not an ErrorInfo fails here with ClassCastException before the throw
    // below; null passes the cast.
    ErrorInfo o = (ErrorInfo) obj;
    ObjectEncoderContext c = (ObjectEncoderContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public ErrorEncoder(int unused) {}
}
