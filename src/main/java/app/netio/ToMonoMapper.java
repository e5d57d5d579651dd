/*
 * Turns a Mono into a ByteBufStream through ByteBufStream.wrap, keeping the Fuseable subtype when
 * present.
 */
package app.netio;

import java.util.function.Function;

import reactor.core.publisher.Mono;

public final class ToMonoMapper implements Function<Mono<?>, ByteBufStream> {

    @Override
    public final ByteBufStream apply(Mono<?> task){
        return ByteBufStream.wrap(task);
    }
}
