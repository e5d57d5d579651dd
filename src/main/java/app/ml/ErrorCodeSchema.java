/*
 * Declares an encoder for ErrorEvent2 messages. When the class loads, its static block builds a
 * descriptor builder named errorCode and registers it with EncoderRegistry under options that give
 * it field number 1.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

/** Static descriptor defining fields for ErrorCode serialization. */
public final class ErrorCodeSchema implements ObjectEncoder {

    /**
     * Created before the static block below, since Java runs static initializers in the order they
     * are written.
     */
    public static final ErrorCodeSchema INSTANCE = new ErrorCodeSchema(0);

    public ErrorCodeSchema() {}

    public ErrorCodeSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        // Any message that is not an ErrorEvent2 fails here with ClassCastException.
        ErrorEvent2 errorCode = (ErrorEvent2) message;
        ObjectEncoderContext errorCodeInsertionPoint =
                (ObjectEncoderContext) insertionPoint;
        throw null;
    }

    static {
        FieldDescriptor.Builder errorCodeDescriptor =
                FieldDescriptor.builder("errorCode");

        FieldOptions additionalErrorDetailOptions = new FieldOptions();
        additionalErrorDetailOptions.number = 1;
        EncoderRegistry.register(additionalErrorDetailOptions, errorCodeDescriptor);
    }
}
