/*
 * Adapter that forwards to ByteBufStream.emitNioBuffer, which emits the readable bytes as an NIO
 * ByteBuffer, or completes if the buffer was released.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;
import java.util.function.BiConsumer;

import io.reactivex.rxjava3.core.Emitter;

public final class NioBufferWriter2 implements BiConsumer<ByteBuf, Emitter<? super ByteBuffer>> {

    @Override
    public final void accept(ByteBuf byteBuf, Emitter<? super ByteBuffer> subscriber){
        ByteBufStream.emitNioBuffer(byteBuf, subscriber);
    }
}
