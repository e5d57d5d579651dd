package app.events;

import encoding.Descriptors;
import encoding.EncodingContext;
import encoding.EventEncoder;
import java.io.IOException;

/**
 * Encoder whose fields are type (tag 1) and dims (tag 2), in that order.
 */
public final class ShapeEncoder implements EventEncoder {
    /**
     * Shared instance; the int constructor ignores its argument.
     */
    public static final ShapeEncoder INSTANCE = new ShapeEncoder(0);

    static {
        Descriptors.FieldDescriptor typeField = new Descriptors.FieldDescriptor("type");
        FieldBuilder typeBuilder = new FieldBuilder();
        typeBuilder.tag = 1;
        Descriptors.FieldDescriptor dimsField = FieldDescriptorFactory.create(typeBuilder, typeField, "dims");
        FieldBuilder dimsBuilder = new FieldBuilder();
        dimsBuilder.tag = 2;
        FinalFieldRegistrar.register(dimsBuilder, dimsField);
    }

    public ShapeEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be a ModelKey, not a Shape, and context an EncodingContext, or the casts
        // throw ClassCastException.
        ModelKey modelKey = (ModelKey) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }

    public ShapeEncoder(int i) {
    }
}
