package com.tellevo.zipinmemory;

import java.nio.ByteBuffer;

/**
 * Holds buffers outside the Java heap for reading an archive in memory. Written from its caller
 * (TraverseViewModel.readRuleJson); the buffers are direct ByteBuffers, released by the garbage
 * collector once freeBuffer has dropped them.
 */
public class JniByteArrayHolder {
    private ByteBuffer buffer;

    public JniByteArrayHolder(int size) {
        if (size > 0) {
            buffer = ByteBuffer.allocateDirect(size);
        }
    }

    /** A new direct buffer of size bytes, or null when it cannot be allocated. */
    public ByteBuffer allocate(int size) {
        try {
            buffer = ByteBuffer.allocateDirect(size);
            return buffer;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public void freeBuffer(ByteBuffer byteBuffer) {
        if (buffer == byteBuffer) {
            buffer = null;
        }
    }
}
