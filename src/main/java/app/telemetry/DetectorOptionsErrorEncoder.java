/*
 * Prepares the field descriptors a DetectorOptionsErrorEvent is written with, detectorOptions as
 * tag 1 and errorCode as tag 2, and offers a single shared encoder through INSTANCE. Each
 * descriptor comes from a named builder joined with a tagged FieldKey by DescriptorFactory.create,
 * once, when the class loads.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class DetectorOptionsErrorEncoder implements ObjectEncoder {
    public static final DetectorOptionsErrorEncoder INSTANCE = new DetectorOptionsErrorEncoder(0);
    public static final FieldDescriptor detectorOptionsField;
    public static final FieldDescriptor errorCodeField;

    static {
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        FieldKey detectorOptionsKey = new FieldKey();
        // Tags 1 and 2 keep the two fields distinct within this encoder; changing one changes the
        // key that descriptor carries.
        detectorOptionsKey.tag = 1;
        detectorOptionsField = DescriptorFactory.create(detectorOptionsKey, detectorOptionsBuilder);
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldKey errorCodeKey = new FieldKey();
        errorCodeKey.tag = 2;
        errorCodeField = DescriptorFactory.create(errorCodeKey, errorCodeBuilder);
    }

    public DetectorOptionsErrorEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Any other value type fails this cast with ClassCastException before the context is used.
        DetectorOptionsErrorEvent detectorOptionsErrorEvent = (DetectorOptionsErrorEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public DetectorOptionsErrorEncoder(int i) {
    }
}
