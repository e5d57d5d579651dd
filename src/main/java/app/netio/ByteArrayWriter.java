/*
 * Adapter that forwards to ByteBufStream.emitBytes, which copies the buffer's readable bytes into
 * a new array and emits it.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.util.function.BiConsumer;

import io.reactivex.rxjava3.core.Emitter;

public final class ByteArrayWriter implements BiConsumer<ByteBuf, Emitter<? super byte[]>> {

    @Override
    public final void accept(ByteBuf byteBuf, Emitter<? super byte[]> subscriber){
        ByteBufStream.emitBytes(byteBuf, subscriber);
    }
}
