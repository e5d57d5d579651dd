package app.telemetry;

import encoders.FieldDescriptor;
import app.telemetry.ObjectEncoder;
import app.telemetry.ObjectEncoderContext;
import java.io.IOException;

public final class IdentifiedLanguagesEncoder implements ObjectEncoder {
    /**
     * The singleton is initialized ahead of the static block, so identifiedLanguagesField is still
     * null inside its constructor.
     */
    public static final IdentifiedLanguagesEncoder INSTANCE = new IdentifiedLanguagesEncoder(0);
    public static final FieldDescriptor identifiedLanguagesField;

    static {
        FieldDescriptor.Builder identifiedLanguagesBuilder = new FieldDescriptor.Builder("identifiedLanguages");
        FieldKey identifiedLanguagesKey = new FieldKey();
        identifiedLanguagesKey.tag = 1;
        identifiedLanguagesField = DescriptorFactory.create(identifiedLanguagesKey, identifiedLanguagesBuilder);
    }

    public IdentifiedLanguagesEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        IdentifiedLanguages identifiedLanguages = (IdentifiedLanguages) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public IdentifiedLanguagesEncoder(int i) {
    }
}
