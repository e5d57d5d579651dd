/*
 * Firebase ObjectEncoder for DetectorResult values. Its static initializer starts a descriptor for
 * the first field name, hands that builder with its numbered FieldTag to FieldSpecChain.next to
 * start the next name, and closes the last pair with FieldSpecEnd.finish; encode casts both
 * arguments to their expected types.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public final class DetectorResultEncoder implements ObjectEncoder {

  /**
   * Shared instance made through the int constructor, which ignores its argument.
   */
  public static final DetectorResultEncoder INSTANCE = new DetectorResultEncoder(0);

  // Field descriptors: result = 1, ok = 2.
  static {
    FieldDescriptor.Builder result = FieldDescriptor.builder("result");
    FieldTag resultTag = new FieldTag();
    resultTag.tag = 1;
    FieldDescriptor.Builder ok = FieldSpecChain.next(resultTag, result, "ok");
    FieldTag okTag = new FieldTag();
    okTag.tag = 2;
    FieldSpecEnd.finish(okTag, ok);
  }

  public DetectorResultEncoder() {}

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    DetectorResult detectorResult = (DetectorResult) obj;
    ObjectEncoderContext context = (ObjectEncoderContext) ctx;
    throw null;
  }

  public DetectorResultEncoder(int ignored) {}
}
