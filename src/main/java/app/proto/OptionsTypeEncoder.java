/*
 * Describes an OptionsType message with one field, optionsType under protobuf tag 1, and shares
 * one encoder through INSTANCE; encode casts its arguments and writes nothing to the context.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link OptionsType} objects.
 */
public final class OptionsTypeEncoder implements ObjectEncoder {

  /**
   * Created before the static block assigns OPTIONS_TYPE, which works because the constructor
   * reads no descriptor.
   */
  public static final OptionsTypeEncoder INSTANCE = new OptionsTypeEncoder(0);

  public static final FieldDescriptor OPTIONS_TYPE;

  static {
    FieldDescriptor.Builder optionsTypeBuilder = FieldDescriptor.builder("optionsType");
    ProtobufTag optionsTypeTag = new ProtobufTag();
    optionsTypeTag.tag = 1;
    OPTIONS_TYPE = FieldDescriptors.withTag(optionsTypeTag, optionsTypeBuilder);
  }

  public OptionsTypeEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    OptionsType o = (OptionsType) obj;
    ObjectEncoderContext c = (ObjectEncoderContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public OptionsTypeEncoder(int unused) {}
}
