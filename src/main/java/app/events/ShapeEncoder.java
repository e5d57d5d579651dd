/*
 * Provides an ObjectEncoder whose encode takes ModelKey values, shared through INSTANCE. Its
 * static block builds a "type" field with tag 1, chains a "dims" field with tag 2 off it through
 * FieldDescriptorFactory, and registers the latter with FinalFieldRegistrar.
 */
package app.events;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;

public final class ShapeEncoder implements ObjectEncoder {
    /**
     * Built through the int overload before the static block runs; neither constructor body has
     * any code.
     */
    public static final ShapeEncoder INSTANCE = new ShapeEncoder(0);

    static {
        FieldDescriptor.Builder typeField = FieldDescriptor.builder("type");
        FieldBuilder typeBuilder = new FieldBuilder();
        typeBuilder.tag = 1;
        FieldDescriptor.Builder dimsField = FieldDescriptorFactory.create(typeBuilder, typeField, "dims");
        FieldBuilder dimsBuilder = new FieldBuilder();
        dimsBuilder.tag = 2;
        FinalFieldRegistrar.register(dimsBuilder, dimsField);
    }

    public ShapeEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be a ModelKey, not a Shape, and context an ObjectEncoderContext, or the casts
        // throw ClassCastException.
        ModelKey modelKey = (ModelKey) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    public ShapeEncoder(int i) {
    }
}
