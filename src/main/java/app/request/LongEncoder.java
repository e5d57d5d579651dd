/*
 * Writes a long as a JSON number through a Jackson generator.
 */
package app.request;

import java.io.IOException;
import java.util.Objects;

import com.dropbox.core.stone.StoneSerializers;
import com.fasterxml.jackson.core.JsonGenerator;

public final class LongEncoder {
	/**
	 * A null field throws NullPointerException before anything is written.
	 */
	public static void encodeLong(long value, StoneSerializers.LongSerializer field, JsonGenerator stream) throws IOException 
		{ Objects.requireNonNull(field); stream.writeLong(value); } 
}
