/*
 * Firebase ObjectEncoder for DetectorEvent values with three fields. The static initializer
 * threads builders through FieldSpecChain.next twice, each time passing the previous field's
 * builder and its FieldTag along with the next field name, then ends with FieldSpecEnd.finish on
 * the last builder and tag; tag numbers follow declaration order.
 */
package app.events;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link DetectorEvent}.
 */
public final class RemoteModelEventEncoder implements ObjectEncoder {
  /**
   * Shared instance created through the int constructor, which ignores its argument.
   */
  public static final RemoteModelEventEncoder INSTANCE = new RemoteModelEventEncoder(0);

  // Field descriptors: detectorOptions = 1, eventType = 2, errorCode = 3.
  static {
    FieldDescriptor.Builder detectorOptions = FieldDescriptor.builder("detectorOptions");
    FieldTag detectorOptionsTag = new FieldTag();
    detectorOptionsTag.tag = 1;
    FieldDescriptor.Builder eventType = FieldSpecChain.next(detectorOptionsTag, detectorOptions, "eventType");
    FieldTag eventTypeTag = new FieldTag();
    eventTypeTag.tag = 2;
    FieldDescriptor.Builder errorCode = FieldSpecChain.next(eventTypeTag, eventType, "errorCode");
    FieldTag errorCodeTag = new FieldTag();
    errorCodeTag.tag = 3;
    FieldSpecEnd.finish(errorCodeTag, errorCode);
  }

  public RemoteModelEventEncoder() {}

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    // Both casts throw ClassCastException when given any other types.
    DetectorEvent detectorEvent = (DetectorEvent) obj;
    ObjectEncoderContext context = (ObjectEncoderContext) ctx;
    throw null;
  }

  public RemoteModelEventEncoder(int ignored) {}
}
