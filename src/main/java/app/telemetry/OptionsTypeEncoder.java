/*
 * Holds the single optionsType descriptor, tag 1, for encoding an OptionsTypeInfo value, and keeps
 * a shared encoder in INSTANCE. The descriptor is built once when the class loads, from the named
 * builder and a tagged FieldKey passed to DescriptorFactory.create.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class OptionsTypeEncoder implements ObjectEncoder {
    public static final OptionsTypeEncoder INSTANCE = new OptionsTypeEncoder(0);
    public static final FieldDescriptor optionsTypeField;

    static {
        FieldDescriptor.Builder optionsTypeBuilder = FieldDescriptor.builder("optionsType");
        FieldKey optionsTypeKey = new FieldKey();
        optionsTypeKey.tag = 1;
        optionsTypeField = DescriptorFactory.create(optionsTypeKey, optionsTypeBuilder);
    }

    public OptionsTypeEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Only an OptionsTypeInfo passes this cast; other types throw ClassCastException.
        OptionsTypeInfo optionsTypeInfo = (OptionsTypeInfo) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public OptionsTypeEncoder(int i) {
    }
}
