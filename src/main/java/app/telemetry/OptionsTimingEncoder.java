/*
 * Builds three descriptors for an OptionsTimingEvent, options, errorCode and durationMs, tagged 1,
 * 2 and 3, and shares one encoder through INSTANCE. Each is made once at class load by handing a
 * named builder and a tagged FieldKey to DescriptorFactory.create.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class OptionsTimingEncoder implements ObjectEncoder {
    /**
     * Assigned before the static block because static fields initialize in source order; the
     * constructor reads no descriptor, so nothing sees them unset.
     */
    public static final OptionsTimingEncoder INSTANCE = new OptionsTimingEncoder(0);
    public static final FieldDescriptor optionsField;
    public static final FieldDescriptor errorCodeField;
    public static final FieldDescriptor durationMsField;

    static {
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        FieldKey optionsKey = new FieldKey();
        optionsKey.tag = 1;
        optionsField = DescriptorFactory.create(optionsKey, optionsBuilder);
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldKey errorCodeKey = new FieldKey();
        errorCodeKey.tag = 2;
        errorCodeField = DescriptorFactory.create(errorCodeKey, errorCodeBuilder);
        FieldDescriptor.Builder durationMsBuilder = FieldDescriptor.builder("durationMs");
        FieldKey durationMsKey = new FieldKey();
        // Tag 3 extends the numbering past the two fields the options error encoder has, keeping
        // all three tags distinct.
        durationMsKey.tag = 3;
        durationMsField = DescriptorFactory.create(durationMsKey, durationMsBuilder);
    }

    public OptionsTimingEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Wrong value types throw ClassCastException at this cast, before the context is cast.
        OptionsTimingEvent optionsTimingEvent = (OptionsTimingEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public OptionsTimingEncoder(int i) {
    }
}
