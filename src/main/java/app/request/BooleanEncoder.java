package app.request;

import java.io.IOException;
import java.util.Objects;

import format.FieldKinds;
import stream.ValueWriter;

public final class BooleanEncoder {
	/**
	 * field must be non-null, yet only value is written to the stream.
	 */
	public static void encodeBoolean(boolean value, FieldKinds.BooleanKind field, ValueWriter stream) throws IOException 
	{ Objects.requireNonNull(field); stream.writeBoolean(value); } 
}
