/*
 * Builds the named, tagged field descriptors for a DetectorErrorEvent and keeps one shared encoder
 * in INSTANCE for the Firebase encoders library. The static block pairs each FieldDescriptor
 * builder with a FieldKey whose tag gives the field its number, and DescriptorFactory.create turns
 * each pair into the final descriptor.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class DetectorErrorEncoder implements ObjectEncoder {
    /**
     * Static fields initialize in textual order, so INSTANCE exists before the block below sets
     * the descriptors; neither constructor reads them, so that order is harmless.
     */
    public static final DetectorErrorEncoder INSTANCE = new DetectorErrorEncoder(0);
    public static final FieldDescriptor detectorOptionsField;
    public static final FieldDescriptor errorCodeField;

    static {
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        FieldKey detectorOptionsKey = new FieldKey();
        detectorOptionsKey.tag = 1;
        detectorOptionsField = DescriptorFactory.create(detectorOptionsKey, detectorOptionsBuilder);
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldKey errorCodeKey = new FieldKey();
        errorCodeKey.tag = 2;
        errorCodeField = DescriptorFactory.create(errorCodeKey, errorCodeBuilder);
    }

    public DetectorErrorEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        DetectorErrorEvent detectorErrorEvent = (DetectorErrorEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public DetectorErrorEncoder(int i) {
    }
}
