package app.telemetry;

import encoders.FieldDescriptor;
import app.telemetry.ObjectEncoder;
import app.telemetry.ObjectEncoderContext;
import java.io.IOException;

public final class ErrorInfoEncoder implements ObjectEncoder {
    /**
     * INSTANCE is created before errorCodeField is assigned, so a constructor must not depend on
     * it.
     */
    public static final ErrorInfoEncoder INSTANCE = new ErrorInfoEncoder(0);
    public static final FieldDescriptor errorCodeField;

    static {
        FieldDescriptor.Builder errorCodeBuilder = new FieldDescriptor.Builder("errorCode");
        FieldKey errorCodeKey = new FieldKey();
        errorCodeKey.tag = 1;
        errorCodeField = DescriptorFactory.create(errorCodeKey, errorCodeBuilder);
    }

    public ErrorInfoEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        ErrorInfo errorInfo = (ErrorInfo) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public ErrorInfoEncoder(int i) {
    }
}
