/*
 * Provides the ObjectEncoder for ErrorCodeInfo values, shared through INSTANCE. Its static block
 * registers a single "errorCode" field with tag 1 via FinalFieldRegistrar, and encode receives the
 * value with its ObjectEncoderContext.
 */
package app.events;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;

public final class ErrorCodeEncoder implements ObjectEncoder {
    /**
     * Created before the static block runs; the empty constructor reads none of the field setup.
     */
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder(0);

    static {
        FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
        FieldBuilder errorCodeBuilder = new FieldBuilder();
        errorCodeBuilder.tag = 1;
        FinalFieldRegistrar.register(errorCodeBuilder, errorCodeField);
    }

    public ErrorCodeEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be an ErrorCodeInfo and context an ObjectEncoderContext, or the casts throw
        // ClassCastException.
        ErrorCodeInfo errorCodeInfo = (ErrorCodeInfo) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    public ErrorCodeEncoder(int i) {
    }
}
