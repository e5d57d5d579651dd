/*
 * Adapter that forwards to ByteBufSource.emitBytes, which emits a fresh array copied from the
 * readable bytes and advances the reader index.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.util.function.BiConsumer;

import io.reactivex.rxjava3.core.Emitter;

public final class BytesEmitter implements BiConsumer<ByteBuf, Emitter<? super byte[]>> {

    @Override
    public final void accept(ByteBuf byteBuf, Emitter<? super byte[]> subscriber){
        ByteBufSource.emitBytes(byteBuf, subscriber);
    }
}
