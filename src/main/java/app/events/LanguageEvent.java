/*
 * Implements Firebase's ObjectEncoder interface for LanguageMessage values. At class
 * initialization it chains language, durationMs and errorCode, tagged 1, 2 and 3.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class LanguageEvent implements ObjectEncoder<LanguageMessage> {
  /**
   * This is the shared encoder. It is created ahead of the static block because static
   * initializers run in textual order.
   */
  public static final LanguageEvent INSTANCE = new LanguageEvent(0);

  // Chains the field descriptors with their protobuf tags.
  static {
    FieldDescriptor.Builder language = FieldDescriptor.builder("language");
    ProtobufTag languageTag = new ProtobufTag();
    languageTag.tag = 1;
    FieldDescriptor.Builder durationMs = DescriptorChain.then(languageTag, language, "durationMs");
    ProtobufTag durationMsTag = new ProtobufTag();
    durationMsTag.tag = 2;
    // Tag numbers follow chain position: durationMs is second, so it gets tag 2, and errorCode,
    // which is third, gets tag 3.
    FieldDescriptor.Builder errorCode = DescriptorChain.then(durationMsTag, durationMs, "errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    errorCodeTag.tag = 3;
    DescriptorChainTail.finish(errorCodeTag, errorCode);
  }

  public LanguageEvent() {}

  @Override
  public void encode(LanguageMessage evt, ObjectEncoderContext c)
      throws IOException {
    throw null;
  }

  public LanguageEvent(int i) {}
}
