/*
 * Function form of ByteBufSource.toByteBuf for ByteBuf, ByteBufHolder and byte[] values.
 */
package app.netio;

import io.netty.buffer.ByteBuf;

import java.util.function.Function;

public final class ByteBufConverter implements Function<Object, ByteBuf> {

    @Override
    public final ByteBuf apply(Object o){
        return ByteBufSource.toByteBuf(o);
    }
}
