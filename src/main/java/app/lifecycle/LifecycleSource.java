package app.lifecycle;

import annotations.AppHolder;
import annotations.Charsets;

import markers.BucketItem;

import reactive.FileType;
import reactive.FlagSourceC;

import scope.MetadataResult;

/**
 * Provides a lifecycle as a {@link FileType} source together with its current value and mapper.
 */
@BucketItem("Use TestLifecycleScopeProvider instead")
public interface LifecycleSource<T> extends MetadataResult {

    /**
     * Resolves with the end handler enabled. An ended lifecycle then completes through
     * EventBus.errorConsumer, if one is set, instead of failing.
     */
    @Override
    default FlagSourceC toResult() {
        return LifecycleUtils.resolveLifecycle(this, true);
    }

    /**
     * @return The emitting source.
     */
    @AppHolder
    FileType<T> getSource();

    /**
     * @return The current value, or {@code null} if the lifecycle hasn't started.
     */
    @Charsets
    T getValue();

    /**
     * @return The function mapping the current value to the value to wait for.
     */
    @AppHolder
    ThrowingFunction<T> getMapper();
}
