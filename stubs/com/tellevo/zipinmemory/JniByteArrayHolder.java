// Stand-in for the zipinmemory native helper (JniByteArrayHolder): buffers come from
// ByteBuffer.allocateDirect instead of native code, and freeBuffer only drops the reference.
package com.tellevo.zipinmemory;

import java.nio.ByteBuffer;

public class JniByteArrayHolder {
    public JniByteArrayHolder() {
    }

    public JniByteArrayHolder(int unused) {
    }

    /** A direct buffer of size bytes, or null when that much memory is not available. */
    public ByteBuffer allocate(int size) {
        try {
            return ByteBuffer.allocateDirect(size);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Releases a buffer from allocate; the memory goes back with the buffer's garbage collection. */
    public void freeBuffer(ByteBuffer buffer) {
        if (buffer != null) {
            buffer.clear();
        }
    }
}
