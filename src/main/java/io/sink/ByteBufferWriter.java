/*
 * Stream writer variant that takes a ByteBuffer instead of an array slice.
 */
package io.sink;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ByteBufferWriter extends StreamWriter {
	void writeBuffer(ByteBuffer byteBuffer) throws IOException;
}
