package app.events;

import encoding.EncodingContext;
import encoding.EventEncoder;
import encoding.FieldSpec;
import java.io.IOException;

/** Encoder for {@link ModelErrorEvent}. */
public final class ModelErrorEncoder implements EventEncoder {
  /**
   * Shared instance, created through the constructor that ignores its int argument.
   */
  public static final ModelErrorEncoder INSTANCE = new ModelErrorEncoder(0);

  // Field descriptors: options = 1, errorCode = 2.
  static {
    FieldSpec.Builder options = new FieldSpec.Builder("options");
    FieldTag optionsTag = new FieldTag();
    optionsTag.tag = 1;
    // The options tag and builder feed the next link, so errorCode follows options as tag 2.
    FieldSpec.Builder errorCode = FieldSpecChain.next(optionsTag, options, "errorCode");
    FieldTag errorCodeTag = new FieldTag();
    errorCodeTag.tag = 2;
    // The last tag and builder close the chain.
    FieldSpecEnd.finish(errorCodeTag, errorCode);
  }

  public ModelErrorEncoder() {}

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    // Throws ClassCastException when given objects of any other type.
    ModelErrorEvent error = (ModelErrorEvent) obj;
    EncodingContext context = (EncodingContext) ctx;
    throw null;
  }

  public ModelErrorEncoder(int ignored) {}
}
