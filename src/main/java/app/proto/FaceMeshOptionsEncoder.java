/*
 * Describes a FaceMeshOptions message as isFaceMeshEnabled under protobuf tag 1 and useCase under
 * tag 2, with one shared encoder in INSTANCE. The static block builds each descriptor by naming a
 * builder, tagging it, and combining the two through FieldDescriptors.withTag; encode writes
 * nothing to the context.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link FaceMeshOptions} objects.
 */
public final class FaceMeshOptionsEncoder implements ObjectEncoder {
  public static final FaceMeshOptionsEncoder INSTANCE = new FaceMeshOptionsEncoder(0);

  public static final FieldDescriptor IS_FACE_MESH_ENABLED;
  public static final FieldDescriptor USE_CASE;

  static {
    FieldDescriptor.Builder isFaceMeshEnabledBuilder = FieldDescriptor.builder("isFaceMeshEnabled");
    ProtobufTag isFaceMeshEnabledTag = new ProtobufTag();
    isFaceMeshEnabledTag.tag = 1;
    IS_FACE_MESH_ENABLED = FieldDescriptors.withTag(isFaceMeshEnabledTag, isFaceMeshEnabledBuilder);
    FieldDescriptor.Builder useCaseBuilder = FieldDescriptor.builder("useCase");
    ProtobufTag useCaseTag = new ProtobufTag();
    useCaseTag.tag = 2;
    USE_CASE = FieldDescriptors.withTag(useCaseTag, useCaseBuilder);
  }

  public FaceMeshOptionsEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    FaceMeshOptions o = (FaceMeshOptions) obj;
    // Both casts run first, so a wrong-typed value or context surfaces as ClassCastException
    // rather than the throw below.
    ObjectEncoderContext c = (ObjectEncoderContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public FaceMeshOptionsEncoder(int unused) {}
}
