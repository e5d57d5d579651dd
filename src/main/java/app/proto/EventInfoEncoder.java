/*
 * Describes an EventInfo message as errorCode under protobuf tag 1 and durationMs under tag 2,
 * with one shared encoder in INSTANCE. Both descriptors are built once in the static block, and
 * encode writes nothing to the context.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

/**
 * Encoder for {@link EventInfo} objects.
 */
public final class EventInfoEncoder implements ObjectEncoder {

  public static final EventInfoEncoder INSTANCE = new EventInfoEncoder(0);

  public static final FieldDescriptor ERROR_CODE;
  public static final FieldDescriptor DURATION_MS;

  static {
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtobufTag errorCodeTag = new ProtobufTag();
    // Tags must stay distinct within one message; reusing 1 for durationMs would make the two
    // fields indistinguishable on the wire.
    errorCodeTag.tag = 1;
    ERROR_CODE = FieldDescriptors.withTag(errorCodeTag, errorCodeBuilder);
    FieldDescriptor.Builder durationMsBuilder = FieldDescriptor.builder("durationMs");
    ProtobufTag durationMsTag = new ProtobufTag();
    durationMsTag.tag = 2;
    DURATION_MS = FieldDescriptors.withTag(durationMsTag, durationMsBuilder);
  }

  public EventInfoEncoder() {}

  @Override
  public final void encode(Object obj, Object enc) throws IOException {
    EventInfo o = (EventInfo) obj;
    ObjectEncoderContext c = (ObjectEncoderContext) enc;
    // Always fails with a NullPointerException.
    throw null;
  }

  public EventInfoEncoder(int unused) {}
}
