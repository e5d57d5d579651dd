/*
 * Declares an encoder for ErrorResponse messages. When the class loads, its static block builds a
 * descriptor builder named errorCode and registers it with EncoderRegistry under options that
 * number the field 1.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

/** Static descriptor defining fields for ErrorCodeResponse serialization. */
public final class ErrorCodeResponseSchema implements ObjectEncoder {

    /**
     * Created before the static block below runs, since Java runs static initializers in textual
     * order.
     */
    public static final ErrorCodeResponseSchema INSTANCE = new ErrorCodeResponseSchema(0);

    public ErrorCodeResponseSchema() {}

    public ErrorCodeResponseSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // The cast makes any message that is not an ErrorResponse fail with ClassCastException.
        ErrorResponse errorCodeResponse = (ErrorResponse) message;
        ObjectEncoderContext errorCodeResponseInsertionPoint =
                (ObjectEncoderContext) insertionPoint;
        throw null;
    }

    static {
        FieldDescriptor.Builder errorCodeDescriptor =
                FieldDescriptor.builder("errorCode");

        FieldOptions typeOptions = new FieldOptions();
        typeOptions.number = 1;
        EncoderRegistry.register(typeOptions, errorCodeDescriptor);
    }
}
