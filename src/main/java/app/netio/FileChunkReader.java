/*
 * Reads one file chunk per call. It holds the allocator and chunk size fixed at construction and
 * delegates to ByteBufSource.readChunk, which emits a buffer of at most chunkSize bytes or
 * completes at end of file. The same channel is returned as the state for the next call.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.nio.channels.FileChannel;
import java.util.function.BiFunction;

import io.netty.buffer.ByteBufAllocator;

import io.reactivex.rxjava3.core.Emitter;

public final class FileChunkReader implements BiFunction<FileChannel, Emitter<? super ByteBuf>, FileChannel> {

    public final ByteBufAllocator allocator;
    public final int chunkSize;

    public FileChunkReader(ByteBufAllocator allocator, int chunkSize) {
        this.allocator = allocator;
        this.chunkSize = chunkSize;
    }

    @Override
    public final FileChannel apply(FileChannel channel, Emitter<? super ByteBuf> subscriber){
        return ByteBufSource.readChunk(allocator, chunkSize, channel, subscriber);
    }
}
