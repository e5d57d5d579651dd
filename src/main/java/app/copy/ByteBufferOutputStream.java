package app.copy;

import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferOutputStream extends OutputStream {
    public static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;
    public ByteBuffer buffer;

    /**
     * The default is a 32-byte heap buffer. After any growth the buffer is always heap, even if it
     * started as a direct buffer.
     */
    public ByteBufferOutputStream() {
        buffer = ByteBuffer.allocate(32);
    }

    public ByteBufferOutputStream(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("size < 0");
        }
        buffer = ByteBuffer.allocateDirect(size);
    }

    @Override
    public void close() {
    }

    /**
     * Sets position to 0 and keeps the capacity; old bytes are overwritten by later writes.
     */
    public synchronized void reset() {
        ((Buffer) buffer).clear();
    }

    @Override
    public synchronized void write(int oneByte) {
        if (buffer.remaining() == 0) {
            grow(1);
        }
        buffer.put((byte) oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer) {
        if (buffer.length == 0) {
            return;
        }
        if (buffer.length > this.buffer.remaining()) {
            grow(buffer.length);
        }
        this.buffer.put(buffer);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int count) {
        // An OR of ints is negative if any of them is. This single test rejects a negative offset
        // or count, an overflowing offset + count, and a range past the end of the array.
        if((offset | count | (offset + count) | (buffer.length - (offset + count))) < 0){
            throw new IndexOutOfBoundsException();
        }
        if (count == 0) {
            return;
        }
        if(count > this.buffer.remaining()){
            grow(count);
        }
        this.buffer.put(buffer, offset, count);
    }

    public final void grow(int bytesToAdd) {
        ByteBuffer oldBuffer = this.buffer;
        int oldCapacity = oldBuffer.capacity();
        // Example: capacity 32, position 30, adding 10 gives min 40, grown 48, so 48 is used.
        // Adding 100 instead gives min 130, which beats 48, so 130 is used.
        int minCapacity = oldBuffer.position() + bytesToAdd; // Calculate the minimum required capacity

        // Grow the buffer by 50% of the current capacity (oldCapacity + (oldCapacity >> 1))
        // If the new capacity is still less than the minimum required, use the minimum required instead
        int newCapacity = oldCapacity + (oldCapacity >> 1); // Equivalent to oldCapacity + (oldCapacity / 2)
        if(newCapacity - minCapacity < 0){
            // If the grown capacity is less than the required capacity, use the required capacity as the new capacity
            newCapacity = minCapacity;
        }
        // Compared by subtraction so that values overflowed past Integer.MAX_VALUE still compare
        // correctly.
        if(newCapacity - MAX_ARRAY_SIZE > 0){
            // Handle potential overflow issues:
            // If the required capacity overflowed past Integer.MAX_VALUE, throw an OutOfMemoryError
            if(minCapacity < 0){
                // A negative minCapacity means position + bytesToAdd overflowed int.
                throw new OutOfMemoryError();
            }

            // Otherwise, use an appropriate maximum capacity as the new capacity
            newCapacity = (minCapacity <= MAX_ARRAY_SIZE)?MAX_ARRAY_SIZE:minCapacity;
        }

        // Create a new ByteBuffer with the new capacity and transfer the data from the old buffer
        ByteBuffer newBuffer = ByteBuffer.allocate(newCapacity);
        ((Buffer) oldBuffer).flip(); // Switch to read mode
        // After flip() only bytes 0..position are copied; the new buffer's position ends at the
        // old size.
        newBuffer.put(oldBuffer); // Transfer data from the old buffer to the new one

        // Update the class-level buffer reference to the new buffer
        this.buffer = newBuffer;
    }


    /**
     * Bytes written since construction or the last reset().
     */
    public synchronized int size() {
        return buffer.position();
    }

    public synchronized ByteBuffer toByteBuffer() {
        ByteBuffer newBuffer;

        // A direct buffer is returned as a read-only view sharing its content, so later writes to
        // the same bytes show through. The heap case returns an independent direct copy.
        if (buffer.isDirect()) {
            newBuffer = buffer.asReadOnlyBuffer();
        } else {
            newBuffer = ByteBuffer.allocateDirect(((Buffer) buffer).flip().limit()) //Switch to read mode and get buffer data
                    .put(buffer); //Write to new buffer


            ((Buffer) buffer).limit(buffer.capacity());  //Restore the old buffer's limit; its position is left at the end of the written data
        }

        ((Buffer) newBuffer).flip(); //Switch to read mode and return the new buffer containing the old buffer's data
        // The returned buffer starts at position 0 with limit equal to the bytes written.
        return newBuffer;
    }
 }
