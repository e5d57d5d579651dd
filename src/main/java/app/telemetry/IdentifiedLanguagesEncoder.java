/*
 * Describes an IdentifiedLanguages value for the Firebase encoders library through one descriptor,
 * identifiedLanguages with tag 1, and keeps a shared encoder in INSTANCE. That descriptor is built
 * once at class load from the named builder and a tagged FieldKey via DescriptorFactory.create.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class IdentifiedLanguagesEncoder implements ObjectEncoder {
    public static final IdentifiedLanguagesEncoder INSTANCE = new IdentifiedLanguagesEncoder(0);
    public static final FieldDescriptor identifiedLanguagesField;

    static {
        FieldDescriptor.Builder identifiedLanguagesBuilder = FieldDescriptor.builder("identifiedLanguages");
        FieldKey identifiedLanguagesKey = new FieldKey();
        identifiedLanguagesKey.tag = 1;
        // With only one field, tag 1 is the sole number this encoder hands out.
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
