/*
 * Declares confidence under protobuf tag 1 and languageCode under tag 2, and shares one encoder
 * through INSTANCE. Its encode accepts MarkerMessage input, which carries no fields, and writes
 * nothing to the context.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class LanguageEncoder implements ObjectEncoder {
  /**
   * Both constructors have empty bodies, so INSTANCE behaves like any other instance.
   */
  public static final LanguageEncoder INSTANCE = new LanguageEncoder(0);

  public static final FieldDescriptor CONFIDENCE;
  public static final FieldDescriptor LANGUAGE_CODE;

  static {
    FieldDescriptor.Builder confidenceBuilder = FieldDescriptor.builder("confidence");
    ProtobufTag confidenceTag = new ProtobufTag();
    confidenceTag.tag = 1;
    CONFIDENCE = FieldDescriptors.withTag(confidenceTag, confidenceBuilder);
    FieldDescriptor.Builder languageCodeBuilder = FieldDescriptor.builder("languageCode");
    ProtobufTag languageCodeTag = new ProtobufTag();
    languageCodeTag.tag = 2;
    LANGUAGE_CODE = FieldDescriptors.withTag(languageCodeTag, languageCodeBuilder);
  }

  public LanguageEncoder() {
  }

  @Override
  public final void encode(Object input, Object encodingContext) throws IOException {
    // Any input other than a MarkerMessage fails here with ClassCastException; a null input passes
    // the cast and reaches the throw.
    MarkerMessage message = (MarkerMessage) input;
    ObjectEncoderContext context = (ObjectEncoderContext) encodingContext;
    // Always fails with a NullPointerException.
    throw null;
  }

  public LanguageEncoder(int unused) {
  }
}
