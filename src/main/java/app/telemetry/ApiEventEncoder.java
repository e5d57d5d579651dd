/*
 * Describes how an ApiEvent is laid out for the Firebase encoders library: one field named "api"
 * with tag 1, exposed as a public descriptor, plus a shared encoder object with no fields of its
 * own. The static initializer builds the descriptor once, when the class is first loaded.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ApiEventEncoder implements ObjectEncoder {
    /**
     * Built through the int constructor, whose argument is ignored.
     */
    public static final ApiEventEncoder INSTANCE = new ApiEventEncoder(0);
    public static final FieldDescriptor apiDescriptor;

    static {
        final FieldDescriptor.FieldDescriptorBuilder apiBuilder;
        apiBuilder = new FieldDescriptor.FieldDescriptorBuilder("api");
        final FieldKeyBuilder apiKey = new FieldKeyBuilder();
        apiKey.tag = 1;
        apiDescriptor = FieldDescriptorFactory.of(apiKey, apiBuilder);
    }

    public ApiEventEncoder() {
    }

    @Override
    public final void encode(final Object value, final Object context) throws IOException {
        final ApiEvent event = (ApiEvent) value;
        final ObjectEncoderContext ctx = (ObjectEncoderContext) context;
        throw null;
    }

    // Constructor used for the shared instance.
    public ApiEventEncoder(final int i) {
    }
}
