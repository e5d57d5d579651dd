/*
 * Consumer that releases a buffer through ByteBufSource.releaseIfReadable when its count is
 * positive.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

public final class BufferReleaser implements Consumer<ByteBuf> {

    @Override
    public final void accept(ByteBuf buf){
        ByteBufSource.releaseIfReadable(buf);
    }

}
