/*
 * Firebase ObjectEncoder for ModelErrorEvent values, built on the same descriptor chain as the
 * other encoders here: each field builder and its numbered FieldTag feed FieldSpecChain.next to
 * start the following field, and FieldSpecEnd.finish takes the final pair.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/** Encoder for {@link ModelErrorEvent}. */
public final class ModelErrorEncoder implements ObjectEncoder {
  /**
   * Shared instance built with the int constructor, whose argument is unused.
   */
  public static final ModelErrorEncoder INSTANCE = new ModelErrorEncoder(0);

  // Field descriptors: options = 1, errorCode = 2.
  static {
    FieldDescriptor.Builder options = FieldDescriptor.builder("options");
    FieldTag optionsTag = new FieldTag();
    optionsTag.tag = 1;
    FieldDescriptor.Builder errorCode = FieldSpecChain.next(optionsTag, options, "errorCode");
    FieldTag errorCodeTag = new FieldTag();
    errorCodeTag.tag = 2;
    FieldSpecEnd.finish(errorCodeTag, errorCode);
  }

  public ModelErrorEncoder() {}

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    // Any argument that is not a ModelErrorEvent fails here with ClassCastException.
    ModelErrorEvent error = (ModelErrorEvent) obj;
    ObjectEncoderContext context = (ObjectEncoderContext) ctx;
    throw null;
  }

  public ModelErrorEncoder(int ignored) {}
}
