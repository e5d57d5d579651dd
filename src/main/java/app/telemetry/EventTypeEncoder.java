/*
 * Declares the field layout used to encode an EventType with the Firebase encoders library:
 * "eventType" under tag 1 and "errorCode" under tag 2. Both descriptors are created once in the
 * static initializer, and INSTANCE is a shared encoder that keeps no state of its own.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class EventTypeEncoder implements ObjectEncoder {
    public static final EventTypeEncoder INSTANCE = new EventTypeEncoder(0);
    public static final FieldDescriptor eventTypeDescriptor;
    public static final FieldDescriptor errorCodeDescriptor;

    static {
        final FieldDescriptor.FieldDescriptorBuilder et;
        et = new FieldDescriptor.FieldDescriptorBuilder("eventType");
        final FieldKeyBuilder etKey = new FieldKeyBuilder();
        // The tag goes on the key builder before FieldDescriptorFactory.of is given that builder
        // together with the name builder.
        etKey.tag = 1;
        eventTypeDescriptor = FieldDescriptorFactory.of(etKey, et);
        final FieldDescriptor.FieldDescriptorBuilder ec;
        ec = new FieldDescriptor.FieldDescriptorBuilder("errorCode");
        final FieldKeyBuilder ecKey = new FieldKeyBuilder();
        ecKey.tag = 2;
        errorCodeDescriptor = FieldDescriptorFactory.of(ecKey, ec);
    }

    public EventTypeEncoder() {
    }

    @Override
    public final void encode(final Object value, final Object context) throws IOException {
        // The cast comes first, so a value of any other type fails here with ClassCastException.
        final EventType event = (EventType) value;
        final ObjectEncoderContext ctx = (ObjectEncoderContext) context;
        throw null;
    }

    // Constructor used for the shared instance.
    public EventTypeEncoder(final int i) {
    }
}
