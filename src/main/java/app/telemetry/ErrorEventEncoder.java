/*
 * Defines how an ErrorEvent is described to the Firebase encoders library: errorCode under tag 1
 * and durationMs under tag 2, each built once in the static block from a named builder and a
 * tagged FieldKey. INSTANCE is the shared encoder object callers use.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ErrorEventEncoder implements ObjectEncoder {
    /**
     * Created before the static block runs, which is fine because the int constructor touches no
     * fields.
     */
    public static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder(0);
    public static final FieldDescriptor errorCodeField;
    public static final FieldDescriptor durationMsField;

    static {
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldKey errorCodeKey = new FieldKey();
        errorCodeKey.tag = 1;
        errorCodeField = DescriptorFactory.create(errorCodeKey, errorCodeBuilder);
        FieldDescriptor.Builder durationMsBuilder = FieldDescriptor.builder("durationMs");
        FieldKey durationMsKey = new FieldKey();
        durationMsKey.tag = 2;
        durationMsField = DescriptorFactory.create(durationMsKey, durationMsBuilder);
    }

    public ErrorEventEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Casting first means a wrong value type fails here with ClassCastException.
        ErrorEvent errorEvent = (ErrorEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public ErrorEventEncoder(int i) {
    }
}
