/*
 * Describes how an ErrorEvent maps to one field, errorCode, with field number 1; this is
 * registered once when the class loads, and INSTANCE is the shared encoder.
 */
package app.ml;

import java.io.IOException;

public final class ErrorCodeEncoder implements ProtoFormat.EventEncoder {
  public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder(0);

  static {
    // The options get their number before registration, so the registry sees field 1.
    ProtoFormat.Descriptors.FieldDescriptor fd1 = new ProtoFormat.Descriptors.FieldDescriptor("errorCode");
    FieldOptions opts1 = new FieldOptions();
    opts1.number = 1;
    EncoderRegistry.register(opts1, fd1);
  }

  public ErrorCodeEncoder() {}

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    ErrorEvent evt = ((ErrorEvent) obj);
    ProtoFormat.EncodingContext enc = ((ProtoFormat.EncodingContext) ctx);
    throw null;
  }

  public ErrorCodeEncoder(int ignored) {}
}
