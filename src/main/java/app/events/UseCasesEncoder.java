package app.events;

import encoding.Descriptors;
import encoding.EncodingContext;
import encoding.EventEncoder;
import java.io.IOException;

/**
 * Encoder with a single useCases field, tag 1.
 */
public final class UseCasesEncoder implements EventEncoder {
    /**
     * Shared instance; the int constructor ignores its argument.
     */
    public static final UseCasesEncoder INSTANCE = new UseCasesEncoder(0);

    static {
        Descriptors.FieldDescriptor useCasesField = new Descriptors.FieldDescriptor("useCases");
        FieldBuilder useCasesBuilder = new FieldBuilder();
        useCasesBuilder.tag = 1;
        FinalFieldRegistrar.register(useCasesBuilder, useCasesField);
    }

    public UseCasesEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be a PairKey and context an EncodingContext, or the casts throw
        // ClassCastException.
        PairKey pairKey = (PairKey) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }

    public UseCasesEncoder(int i) {
    }
}
