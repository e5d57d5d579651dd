/*
 * Provides the ObjectEncoder for DetectorOptions values, shared through INSTANCE. Class loading
 * runs the static block, which chains two field descriptors in tag order, and encode receives the
 * value together with its ObjectEncoderContext.
 */
package app.events;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;

public final class DetectorOptionsEncoder implements ObjectEncoder {
    public static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder(0);

    static {
        FieldDescriptor.Builder detectorOptionsField = FieldDescriptor.builder("detectorOptions");
        FieldBuilder detectorOptionsBuilder = new FieldBuilder();
        detectorOptionsBuilder.tag = 1;
        // The detectorOptions builder and its tag-1 settings are passed in, and the returned
        // builder, named errorCode, is given tag 2 next.
        FieldDescriptor.Builder errorCodeField = FieldDescriptorFactory.create(detectorOptionsBuilder, detectorOptionsField, "errorCode");
        FieldBuilder errorCodeBuilder = new FieldBuilder();
        errorCodeBuilder.tag = 2;
        FinalFieldRegistrar.register(errorCodeBuilder, errorCodeField);
    }

    public DetectorOptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be a DetectorOptions and context an ObjectEncoderContext, or these casts throw
        // ClassCastException.
        DetectorOptions detectorOptions = (DetectorOptions) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    /**
     * The int argument is not stored; INSTANCE is built through this overload with 0.
     */
    public DetectorOptionsEncoder(int i) {
    }
}
