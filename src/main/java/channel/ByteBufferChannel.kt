/*
 * Exposes an in-memory ByteBuffer as a read-only SeekableByteChannel: the buffer's position serves
 * as the channel cursor and its limit as the size, and each read copies from that cursor forward
 * and then advances it.
 */
package channel

import java.nio.ByteBuffer
import java.nio.channels.SeekableByteChannel

class ByteBufferChannel(val buffer: ByteBuffer) : SeekableByteChannel {


    @Synchronized
    override fun position(): Long {
        return buffer.position().toLong()
    }

    @Synchronized
    fun setPosition(newPosition: Long): ByteBufferChannel {
        // ByteBuffer.position takes an Int, so longer offsets are rejected with
        // IllegalArgumentException instead of being truncated.
        require(newPosition >= 0 && newPosition <= Int.MAX_VALUE)
        buffer.position(newPosition.toInt())
        return this
    }

    override fun position(newPosition: Long): SeekableByteChannel {
        setPosition(newPosition)
        return this
    }

    @Synchronized
    override fun size(): Long {
        return buffer.limit().toLong()
    }

    override fun close() {

    }

    override fun isOpen(): Boolean = true

    @Synchronized
    override fun read(dst: ByteBuffer): Int {
        if (buffer.remaining() == 0) {
            return -1
        }

        // Copies no more than either side can hold; with 10 bytes free in dst and 4 left in
        // buffer, 4 bytes are moved.
        val capacity = dst.remaining().coerceAtMost(buffer.remaining())
        if (capacity > 0) {

            //New local buffer
            val localBuf: ByteBuffer = buffer.slice()
            localBuf.limit(capacity)
            dst.put(localBuf)

            // The slice keeps its own position, so the shared buffer is advanced here by hand.
            buffer.position(buffer.position() + capacity)
        }
        return capacity
    }

    override fun truncate(size: Long): SeekableByteChannel {
        TODO("Not yet implemented")
    }

    override fun write(src: ByteBuffer?): Int {
        TODO("Not yet implemented")
    }
}
