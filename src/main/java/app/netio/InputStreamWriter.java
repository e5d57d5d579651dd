/*
 * Adapter that forwards to ByteBufSource.emitInputStream, which emits a stream that retains the
 * buffer until closed, or completes if the buffer was released.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.io.InputStream;
import java.util.function.BiConsumer;

import io.reactivex.rxjava3.core.Emitter;

public final class InputStreamWriter implements BiConsumer<ByteBuf, Emitter<? super InputStream>> {

    @Override
    public final void accept(ByteBuf byteBuf, Emitter<? super InputStream> subscriber){
        ByteBufSource.emitInputStream(byteBuf, subscriber);
    }
}
