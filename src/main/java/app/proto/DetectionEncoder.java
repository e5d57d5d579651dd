/*
 * Describes a DetectorOptions message as two protobuf-tagged fields, detectorOptions under tag 1
 * and errorCode under tag 2, and shares one encoder through INSTANCE. The static block builds the
 * descriptors once at class load; encode casts its arguments and writes nothing to the context.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link DetectorOptions} objects.
 */
public final class DetectionEncoder implements ObjectEncoder {

  /**
   * Built before the static block assigns the descriptors, which works only while the constructors
   * read none of them.
   */
  public static final DetectionEncoder INSTANCE = new DetectionEncoder(0);

  public static final FieldDescriptor DETECTOR_OPTIONS;
  public static final FieldDescriptor ERROR_CODE;

  static {
    FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
    ProtobufTag detectorOptionsTag = new ProtobufTag();
    detectorOptionsTag.tag = 1;
    DETECTOR_OPTIONS = FieldDescriptors.withTag(detectorOptionsTag, detectorOptionsBuilder);
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 2;
    ERROR_CODE = FieldDescriptors.withTag(errorCodeTag, errorCodeBuilder);
  }

  public DetectionEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    DetectorOptions o = (DetectorOptions) obj;
    ObjectEncoderContext c = (ObjectEncoderContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public DetectionEncoder(int unused) {}
}
