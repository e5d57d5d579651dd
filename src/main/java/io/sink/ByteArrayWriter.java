/*
 * Stream writer that accepts a slice of a byte array and may throw IOException.
 */
package io.sink;

import java.io.IOException;

public interface ByteArrayWriter extends StreamWriter {
	void write(byte[] b, int off, int len) throws IOException;
}
