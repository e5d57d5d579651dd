/*
 * Consumer that raises each given buffer's reference count by calling retain().
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

public final class ByteBufReleaser implements Consumer<ByteBuf> {

    @Override
    public final void accept(ByteBuf buf){
        buf.retain();
    }

}
