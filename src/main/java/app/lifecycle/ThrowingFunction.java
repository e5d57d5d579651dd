package app.lifecycle;

import io.reactivex.rxjava3.functions.Function;

import autodispose2.OutsideScopeException;

/**
 * Alias for {@link Function}&lt;T, T&gt;
 *
 * @param <T> the type to handle.
 */
public interface ThrowingFunction<T> extends Function<T, T> {

    /**
     * Input and result share the type T, and apply may throw OutsideScopeException.
     */
    @Override
    T apply(T t) throws OutsideScopeException;
}
