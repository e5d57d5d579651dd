/*
 * Provides an ObjectEncoder whose encode takes PairKey values, shared through INSTANCE. Its static
 * block registers one "useCases" field with tag 1 through FinalFieldRegistrar, and encode receives
 * the value with its ObjectEncoderContext.
 */
package app.events;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;

public final class UseCasesEncoder implements ObjectEncoder {
    public static final UseCasesEncoder INSTANCE = new UseCasesEncoder(0);

    static {
        FieldDescriptor.Builder useCasesField = FieldDescriptor.builder("useCases");
        FieldBuilder useCasesBuilder = new FieldBuilder();
        useCasesBuilder.tag = 1;
        FinalFieldRegistrar.register(useCasesBuilder, useCasesField);
    }

    public UseCasesEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be a PairKey and context an ObjectEncoderContext, or the casts throw
        // ClassCastException.
        PairKey pairKey = (PairKey) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    /**
     * Overload INSTANCE uses, passing 0; the argument is not stored.
     */
    public UseCasesEncoder(int i) {
    }
}
