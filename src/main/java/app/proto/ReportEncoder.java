/*
 * Describes a Report message as three protobuf-tagged fields, options as tag 1, errorCode as tag 2
 * and durationMs as tag 3, with one shared encoder in INSTANCE. The static block builds the
 * descriptors in tag order at class load, and encode casts its arguments and writes nothing to the
 * context.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link Report} objects.
 */
public final class ReportEncoder implements ObjectEncoder {

  public static final ReportEncoder INSTANCE = new ReportEncoder(0);

  public static final FieldDescriptor OPTIONS;
  public static final FieldDescriptor ERROR_CODE;
  public static final FieldDescriptor DURATION_MS;

  static {
    FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
    ProtobufTag optionsTag = new ProtobufTag();
    optionsTag.tag = 1;
    OPTIONS = FieldDescriptors.withTag(optionsTag, optionsBuilder);
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    ERROR_CODE = FieldDescriptors.withTag(errorCodeTag, errorCodeBuilder);
    FieldDescriptor.Builder durationMsBuilder = FieldDescriptor.builder("durationMs");
    ProtobufTag durationMsTag = new ProtobufTag();
    // Tag 3 follows the two above; each field in one message needs its own number, or readers
    // cannot tell the fields apart.
    durationMsTag.tag = 3;
    DURATION_MS = FieldDescriptors.withTag(durationMsTag, durationMsBuilder);
  }

  public ReportEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    Report o = (Report) obj;
    ObjectEncoderContext c = (ObjectEncoderContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public ReportEncoder(int unused) {}
}
