/*
 * Provides the ObjectEncoder for ErrorInfo values, shared through INSTANCE. Its static block
 * registers one "errorCode" field with tag 1 through FinalFieldRegistrar, the same name and tag
 * ErrorCodeEncoder uses, and encode receives the value with its ObjectEncoderContext.
 */
package app.events;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;

public final class ErrorEncoder implements ObjectEncoder {
    public static final ErrorEncoder INSTANCE = new ErrorEncoder(0);

    static {
        FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
        FieldBuilder errorCodeBuilder = new FieldBuilder();
        errorCodeBuilder.tag = 1;
        FinalFieldRegistrar.register(errorCodeBuilder, errorCodeField);
    }

    public ErrorEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Value must be an ErrorInfo and context an ObjectEncoderContext, or the casts throw
        // ClassCastException.
        ErrorInfo errorInfo = (ErrorInfo) value;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) context;
        throw null;
    }

    /**
     * Overload taken by INSTANCE, which passes 0; the body is empty like the no-argument one.
     */
    public ErrorEncoder(int i) {
    }
}
