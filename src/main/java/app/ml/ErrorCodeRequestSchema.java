/*
 * Declares an encoder for ErrorRequest messages. Its static block runs once when the class loads.
 * It builds a descriptor builder named errorCode and registers it with EncoderRegistry, together
 * with options that give the field number 1.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

/** Static descriptor defining fields for ErrorCodeRequest serialization. */
public final class ErrorCodeRequestSchema implements ObjectEncoder {

    /**
     * Created before the static block below runs, because Java runs static initializers in the
     * order they appear.
     */
    public static final ErrorCodeRequestSchema INSTANCE = new ErrorCodeRequestSchema(0);

    public ErrorCodeRequestSchema() {}

    public ErrorCodeRequestSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // The cast makes any message that is not an ErrorRequest fail with ClassCastException.
        ErrorRequest errorCodeRequest = (ErrorRequest) message;
        ObjectEncoderContext errorCodeRequestInsertionPoint =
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
