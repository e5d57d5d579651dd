/*
 * Declares an encoder for LogOptions messages. When the class loads, its static block starts a
 * descriptor builder named options. It passes that builder, with number-1 options, to
 * DescriptorBuilder.create to get an errorCode builder. It then registers the errorCode builder
 * with EncoderRegistry under number-2 options.
 */
package app.ml;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

/** Static descriptor defining fields for ErrorOptions serialization. */
public final class ErrorOptionsSchema implements ObjectEncoder {

    /**
     * Created before the static block below runs, because static initializers run in textual
     * order.
     */
    public static final ErrorOptionsSchema INSTANCE = new ErrorOptionsSchema(0);

    public ErrorOptionsSchema() {}

    public ErrorOptionsSchema(int i) {}

    @Override
    public void encode(Object message, Object insertionPoint) throws IOException {
        LogOptions errorOptions = (LogOptions) message;
        ObjectEncoderContext errorOptionsInsertionPoint =
                (ObjectEncoderContext) insertionPoint;
        throw null;
    }

    static {
        FieldDescriptor.Builder optionsDescriptor =
                FieldDescriptor.builder("options");

        FieldOptions errorCodeOptions = new FieldOptions();
        errorCodeOptions.number = 1;
        // This step depends on optionsDescriptor from above, so the two statements cannot swap
        // places.
        FieldDescriptor.Builder errorCodeDescriptor =
                DescriptorBuilder.create(errorCodeOptions, optionsDescriptor, "errorCode");

        FieldOptions fallbackEventOptions = new FieldOptions();
        fallbackEventOptions.number = 2;
        // Only the errorCode builder from the create call reaches the registry, paired with the
        // number-2 options.
        EncoderRegistry.register(fallbackEventOptions, errorCodeDescriptor);
    }
}
