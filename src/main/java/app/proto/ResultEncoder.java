/*
 * Describes a Result message as options under protobuf tag 1 and errorCode under tag 2, sharing
 * one encoder through INSTANCE; encode casts its arguments and writes nothing to the context.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link Result} objects.
 */
public final class ResultEncoder implements ObjectEncoder {

  public static final ResultEncoder INSTANCE = new ResultEncoder(0);

  public static final FieldDescriptor OPTIONS;
  public static final FieldDescriptor ERROR_CODE;

  static {
    FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
    ProtobufTag optionsTag = new ProtobufTag();
    optionsTag.tag = 1;
    OPTIONS = FieldDescriptors.withTag(optionsTag, optionsBuilder);
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    ERROR_CODE = FieldDescriptors.withTag(errorCodeTag, errorCodeBuilder);
  }

  public ResultEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    // A value that is not a Result fails here with ClassCastException before the throw below; a
    // null value passes the cast.
    Result o = (Result) obj;
    ObjectEncoderContext c = (ObjectEncoderContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public ResultEncoder(int unused) {}
}
