/*
 * Declares the field layout used to encode a LatencyEvent with the Firebase encoders library:
 * "latencyMs" under tag 1 and "logSceneBrightness" under tag 2. The static initializer builds both
 * descriptors in tag order, and INSTANCE offers one shared encoder that keeps no fields of its
 * own.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class LatencyEventEncoder implements ObjectEncoder {
    /**
     * Built through the int constructor; its argument is ignored, so the result is the same as
     * with the no-argument constructor.
     */
    public static final LatencyEventEncoder INSTANCE = new LatencyEventEncoder(0);
    public static final FieldDescriptor latencyMsDescriptor;
    public static final FieldDescriptor logSceneBrightnessDescriptor;

    static {
        final FieldDescriptor.FieldDescriptorBuilder lm;
        lm = new FieldDescriptor.FieldDescriptorBuilder("latencyMs");
        final FieldKeyBuilder lmKey = new FieldKeyBuilder();
        lmKey.tag = 1;
        latencyMsDescriptor = FieldDescriptorFactory.of(lmKey, lm);
        final FieldDescriptor.FieldDescriptorBuilder lsb;
        lsb = new FieldDescriptor.FieldDescriptorBuilder("logSceneBrightness");
        final FieldKeyBuilder lsbKey = new FieldKeyBuilder();
        lsbKey.tag = 2;
        logSceneBrightnessDescriptor = FieldDescriptorFactory.of(lsbKey, lsb);
    }

    public LatencyEventEncoder() {
    }

    @Override
    public final void encode(final Object value, final Object context) throws IOException {
        // A null value gets through the cast; a value of a different type throws
        // ClassCastException.
        final LatencyEvent event = (LatencyEvent) value;
        final ObjectEncoderContext ctx = (ObjectEncoderContext) context;
        throw null;
    }

    // Constructor used for the shared instance.
    public LatencyEventEncoder(final int i) {
    }
}
