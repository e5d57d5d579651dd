package app.events;

import encoding.Descriptors;
import encoding.EncodingContext;
import encoding.EventEncoder;
import java.io.IOException;

/**
 * Encoder for Options events with two fields, tagged 1 and 2 in declaration order.
 */
public final class OptionsEncoder implements EventEncoder {
    /**
     * Shared instance; the int constructor ignores its argument, so this is the same as new
     * OptionsEncoder().
     */
    public static final OptionsEncoder INSTANCE = new OptionsEncoder(0);

    static {
        Descriptors.FieldDescriptor optionsField = new Descriptors.FieldDescriptor("options");
        FieldBuilder optionsBuilder = new FieldBuilder();
        optionsBuilder.tag = 1;
        Descriptors.FieldDescriptor errorCodeField = FieldDescriptorFactory.create(optionsBuilder, optionsField, "errorCode");
        FieldBuilder errorCodeBuilder = new FieldBuilder();
        errorCodeBuilder.tag = 2;
        FinalFieldRegistrar.register(errorCodeBuilder, errorCodeField);
    }

    public OptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be an Options and context an EncodingContext, or the casts throw
        // ClassCastException.
        Options options = (Options) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }

    public OptionsEncoder(int i) {
    }
}
