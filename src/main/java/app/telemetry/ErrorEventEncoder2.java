/*
 * Declares the field layout used to encode an ErrorEvent with the Firebase encoders library:
 * "errorSpace" under tag 1 and "errorCode" under tag 2. Both descriptors are static and set in the
 * class initializer, and INSTANCE is a shared encoder that holds no per-instance state.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ErrorEventEncoder2 implements ObjectEncoder {
    public static final ErrorEventEncoder2 INSTANCE = new ErrorEventEncoder2(0);
    public static final FieldDescriptor errorCodeDescriptor;
    public static final FieldDescriptor errorSpaceDescriptor;

    static {
        // The tag is set on the key builder before FieldDescriptorFactory.of receives it;
        // errorSpace gets tag 1 even though errorCode is declared first among the fields above.
        final FieldDescriptor.FieldDescriptorBuilder es;
        es = new FieldDescriptor.FieldDescriptorBuilder("errorSpace");
        final FieldKeyBuilder esKey = new FieldKeyBuilder();
        esKey.tag = 1;
        errorSpaceDescriptor = FieldDescriptorFactory.of(esKey, es);
        final FieldDescriptor.FieldDescriptorBuilder ec;
        ec = new FieldDescriptor.FieldDescriptorBuilder("errorCode");
        final FieldKeyBuilder ecKey = new FieldKeyBuilder();
        ecKey.tag = 2;
        errorCodeDescriptor = FieldDescriptorFactory.of(ecKey, ec);
    }

    public ErrorEventEncoder2() {
    }

    @Override
    public final void encode(final Object value, final Object context) throws IOException {
        final ErrorEvent event = (ErrorEvent) value;
        final ObjectEncoderContext ctx = (ObjectEncoderContext) context;
        throw null;
    }

    // Constructor used for the shared instance.
    public ErrorEventEncoder2(final int i) {
    }
}
