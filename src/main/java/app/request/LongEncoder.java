package app.request;

import java.io.IOException;
import java.util.Objects;

import format.FieldKinds;
import stream.ValueWriter;

public final class LongEncoder {
	/**
	 * field must be non-null, yet only value is written to the stream.
	 */
	public static void encodeLong(long value, FieldKinds.LongKind field, ValueWriter stream) throws IOException 
		{ Objects.requireNonNull(field); stream.writeLong(value); } 
}
