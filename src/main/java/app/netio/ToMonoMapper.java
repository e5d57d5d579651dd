package app.netio;

import java.util.function.Function;

import app.reactive.Task;

/**
 * Wraps a task as ByteBufStream, and a Scalar task gets the chunked subtype.
 */
public final class ToMonoMapper implements Function<Task<?>, ByteBufStream> {

    @Override
    public final ByteBufStream apply(Task<?> task){
        return ByteBufStream.wrap(task);
    }
}
