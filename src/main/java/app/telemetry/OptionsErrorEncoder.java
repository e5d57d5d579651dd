/*
 * Defines the descriptors for an OptionsErrorEvent, options under tag 1 and errorCode under tag 2,
 * and a single shared encoder in INSTANCE. The static block makes each descriptor once by
 * combining a named builder with a FieldKey holding its tag.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class OptionsErrorEncoder implements ObjectEncoder {
    public static final OptionsErrorEncoder INSTANCE = new OptionsErrorEncoder(0);
    public static final FieldDescriptor optionsField;
    public static final FieldDescriptor errorCodeField;

    static {
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        FieldKey optionsKey = new FieldKey();
        optionsKey.tag = 1;
        // Tag 1 goes to options and tag 2 to errorCode, matching the order of the field
        // declarations above.
        optionsField = DescriptorFactory.create(optionsKey, optionsBuilder);
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldKey errorCodeKey = new FieldKey();
        errorCodeKey.tag = 2;
        errorCodeField = DescriptorFactory.create(errorCodeKey, errorCodeBuilder);
    }

    public OptionsErrorEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Any value that is not an OptionsErrorEvent fails this cast with ClassCastException.
        OptionsErrorEvent optionsErrorEvent = (OptionsErrorEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public OptionsErrorEncoder(int i) {
    }
}
