/*
 * Declares the field layout used to encode an OptionsEvent with the Firebase encoders library:
 * "options", "latencyMs", "frameCount" and "errorCode", tagged 1 to 4 in that order. The class
 * initializer builds all four static descriptors before code outside the class can read them, and
 * INSTANCE is the shared encoder.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class OptionsEventEncoder implements ObjectEncoder {
    public static final OptionsEventEncoder INSTANCE = new OptionsEventEncoder(0);
    public static final FieldDescriptor optionsDescriptor;
    /**
     * latencyMs carries tag 2 here, while LatencyEventEncoder gives a field of the same name tag
     * 1, because each encoder numbers its own fields.
     */
    public static final FieldDescriptor latencyMsDescriptor;
    public static final FieldDescriptor frameCountDescriptor;
    /**
     * errorCode is tag 4 here, but tag 2 in ErrorEventEncoder2 and EventTypeEncoder.
     */
    public static final FieldDescriptor errorCodeDescriptor;

    static {
        // Each field follows the same three steps: a name builder, a key builder with its tag, and
        // then FieldDescriptorFactory.of joining the two.
        final FieldDescriptor.FieldDescriptorBuilder opts;
        opts = new FieldDescriptor.FieldDescriptorBuilder("options");
        final FieldKeyBuilder optsKey = new FieldKeyBuilder();
        optsKey.tag = 1;
        optionsDescriptor = FieldDescriptorFactory.of(optsKey, opts);
        final FieldDescriptor.FieldDescriptorBuilder latencyMs;
        latencyMs = new FieldDescriptor.FieldDescriptorBuilder("latencyMs");
        final FieldKeyBuilder latencyMsKey = new FieldKeyBuilder();
        latencyMsKey.tag = 2;
        latencyMsDescriptor = FieldDescriptorFactory.of(latencyMsKey, latencyMs);
        final FieldDescriptor.FieldDescriptorBuilder fc;
        fc = new FieldDescriptor.FieldDescriptorBuilder("frameCount");
        final FieldKeyBuilder fcKey = new FieldKeyBuilder();
        fcKey.tag = 3;
        frameCountDescriptor = FieldDescriptorFactory.of(fcKey, fc);
        final FieldDescriptor.FieldDescriptorBuilder ec;
        ec = new FieldDescriptor.FieldDescriptorBuilder("errorCode");
        final FieldKeyBuilder ecKey = new FieldKeyBuilder();
        ecKey.tag = 4;
        errorCodeDescriptor = FieldDescriptorFactory.of(ecKey, ec);
    }

    public OptionsEventEncoder() {
    }

    @Override
    public final void encode(final Object value, final Object context) throws IOException {
        final OptionsEvent event = (OptionsEvent) value;
        final ObjectEncoderContext ctx = (ObjectEncoderContext) context;
        throw null;
    }

    // Constructor used for the shared instance.
    public OptionsEventEncoder(final int i) {
    }
}
