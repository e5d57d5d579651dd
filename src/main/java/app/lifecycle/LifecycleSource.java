package app.lifecycle;

import io.reactivex.rxjava3.annotations.CheckReturnValue;
import io.reactivex.rxjava3.annotations.Nullable;

import com.google.errorprone.annotations.DoNotMock;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.CompletableSource;

import autodispose2.ScopeProvider;

/**
 * Provides a lifecycle as a {@link Observable} source together with its current value and mapper.
 */
@DoNotMock("Use TestLifecycleScopeProvider instead")
public interface LifecycleSource<T> extends ScopeProvider {

    /**
     * Resolves with the end handler enabled. An ended lifecycle then completes through
     * EventBus.errorConsumer, if one is set, instead of failing.
     */
    @Override
    default CompletableSource toResult() {
        return LifecycleUtils.resolveLifecycle(this, true);
    }

    /**
     * @return The emitting source.
     */
    @CheckReturnValue
    Observable<T> getSource();

    /**
     * @return The current value, or {@code null} if the lifecycle hasn't started.
     */
    @Nullable
    T getValue();

    /**
     * @return The function mapping the current value to the value to wait for.
     */
    @CheckReturnValue
    ThrowingFunction<T> getMapper();
}
