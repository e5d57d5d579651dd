/*
 * Holds the one field descriptor, identifiedLanguage under tag 1, used to encode an
 * IdentifiedLanguage, and exposes a shared encoder in INSTANCE. The static block joins the named
 * builder and a FieldKey carrying the tag through DescriptorFactory.create when the class loads.
 */
package app.telemetry;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class IdentifiedLanguageEncoder implements ObjectEncoder {
    public static final IdentifiedLanguageEncoder INSTANCE = new IdentifiedLanguageEncoder(0);
    public static final FieldDescriptor identifiedLanguageField;

    static {
        FieldDescriptor.Builder identifiedLanguageBuilder = FieldDescriptor.builder("identifiedLanguage");
        FieldKey identifiedLanguageKey = new FieldKey();
        identifiedLanguageKey.tag = 1;
        identifiedLanguageField = DescriptorFactory.create(identifiedLanguageKey, identifiedLanguageBuilder);
    }

    public IdentifiedLanguageEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The value must be an IdentifiedLanguage; any other type throws ClassCastException here,
        // before the context is cast.
        IdentifiedLanguage identifiedLanguage = (IdentifiedLanguage) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }

    public IdentifiedLanguageEncoder(int i) {
    }
}
