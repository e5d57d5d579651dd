/*
 * Adapter that forwards to ByteBufStream.emitInputStream, which wraps the buffer in Netty's
 * ByteBufInputStream, or completes if the buffer was already released.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.io.InputStream;
import java.util.function.BiConsumer;

import io.reactivex.rxjava3.core.Emitter;

public final class InputStreamAdapter implements BiConsumer<ByteBuf, Emitter<? super InputStream>> {

    @Override
    public final void accept(ByteBuf byteBuf, Emitter<? super InputStream> subscriber){
        ByteBufStream.emitInputStream(byteBuf, subscriber);
    }
}
