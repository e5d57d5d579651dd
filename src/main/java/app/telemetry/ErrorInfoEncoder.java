/*
 * Sets up the single errorCode descriptor, tag 1, that an ErrorInfo is encoded with, plus a shared
 * INSTANCE encoder. The descriptor is made once at class load by combining the named builder with
 * a tagged FieldKey through DescriptorFactory.create.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ErrorInfoEncoder implements ObjectEncoder {
    public static final ErrorInfoEncoder INSTANCE = new ErrorInfoEncoder(0);
    public static final FieldDescriptor errorCodeField;

    static {
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldKey errorCodeKey = new FieldKey();
        errorCodeKey.tag = 1;
        errorCodeField = DescriptorFactory.create(errorCodeKey, errorCodeBuilder);
    }

    public ErrorInfoEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Passing anything other than an ErrorInfo throws ClassCastException at this cast.
        ErrorInfo errorInfo = (ErrorInfo) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public ErrorInfoEncoder(int i) {
    }
}
