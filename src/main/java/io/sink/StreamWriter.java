/*
 * Base writer contract for both byte sinks: flushing and a closed-state query.
 */
package io.sink;

public interface StreamWriter {
	void flush();

	boolean isClosed();
}
