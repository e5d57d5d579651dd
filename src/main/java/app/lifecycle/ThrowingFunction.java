package app.lifecycle;

import functions.ValueFunction;

import scope.TransferRecord;

/**
 * Alias for {@link ValueFunction}&lt;T, T&gt;
 *
 * @param <T> the type to handle.
 */
public interface ThrowingFunction<T> extends ValueFunction<T, T> {

    /**
     * Input and result share the type T, and apply may throw TransferRecord.
     */
    @Override
    T apply(T t) throws TransferRecord;
}
