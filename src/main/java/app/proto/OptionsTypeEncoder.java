package app.proto;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link OptionsType} objects.
 */
public final class OptionsTypeEncoder implements EventEncoder {

  public static final OptionsTypeEncoder INSTANCE = new OptionsTypeEncoder(0);

  /**
   * optionsType is protobuf field 1. The number must stay stable for data encoded earlier to read
   * correctly.
   */
  public static final FieldDescriptor OPTIONS_TYPE;

  static {
    FieldDescriptor.Builder optionsTypeBuilder = new FieldDescriptor.Builder("optionsType");
    ProtobufTag optionsTypeTag = new ProtobufTag();
    optionsTypeTag.tag = 1;
    OPTIONS_TYPE = FieldDescriptors.withTag(optionsTypeTag, optionsTypeBuilder);
  }

  public OptionsTypeEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    // A non-OptionsType argument fails here with ClassCastException.
    OptionsType o = (OptionsType) obj;
    EncodingContext c = (EncodingContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public OptionsTypeEncoder(int unused) {}
}
