package app.lifecycle;

import java.util.Comparator;

import io.reactivex.rxjava3.annotations.Nullable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.CompletableSource;

import autodispose2.AutoDisposePlugins;
import autodispose2.OutsideScopeException;

import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty;

public final class LifecycleUtils {

    public static final Comparator<Comparable<Object>> NATURAL_ORDER = new NaturalOrderComparator();

    /**
     * Throws, so instances cannot be created; every member is static.
     */
    public LifecycleUtils() {
        throw new InstantiationError();
    }

    /**
     * Checks if the second expression equals the first.
     *
     * @param firstExpr the first expression.
     * @param second    the second expression.
     * @return true if they match.
     */
    public static boolean matchesEqual(final Object firstExpr, final Object second) {
        // Calls equals on second, so a null second throws NullPointerException.
        return second.equals(firstExpr);
    }

    /**
     * Resolves the source, invoking the end handler if the lifecycle has ended.
     *
     * @param entry the entry to resolve.
     * @return the result of the resolution.
     * @throws OutsideScopeException if the lifecycle hasn't started, or it has ended and no handler is set.
     */
    public static <T> CompletableSource resolve(final LifecycleSource<T> entry) throws OutsideScopeException {
        return resolveLifecycle(entry, true);
    }

    /**
     * Resolves the source and invokes the end error consumer if present.
     *
     * @param entry         the entry to resolve.
     * @param invokeHandler determines if the end error handler should be invoked if present.
     * @return the result of the resolution.
     * @throws OutsideScopeException if the lifecycle hasn't started, or it has ended and no handler is set.
     */
    public static <T> CompletableSource resolveLifecycle(final LifecycleSource<T> entry, final boolean invokeHandler) throws OutsideScopeException {
        final T of = entry.getValue();
        final ThrowingFunction<T> mapper = entry.getMapper();

        // Checked before the mapper runs, so the mapper never receives null here.
        if (of == null) {
            throw new LifecycleNotStartedException();
        }

        final T result;
        try {
            result = mapper.apply(of);
        } catch (final Exception e) {

            // Other exceptions, and every exception when invokeHandler is false, become a failed
            // completion instead of being thrown.
            if (!invokeHandler || !(e instanceof LifecycleEndedException)) {
                return Completable.error(e);
            }

            final Consumer handler = AutoDisposePlugins.outsideScopeHandler;

            // With no consumer registered, the end signal is rethrown to the caller.
            if (handler == null) {
                throw e;
            }

            // A handled end completes normally. An exception thrown by the handler becomes a
            // failed completion.
            try {
                handler.accept((LifecycleEndedException) e);
                return RxJavaPlugins.onAssembly(CompletableEmpty.INSTANCE);
            } catch (final Throwable ex) {
                return Completable.error(ex);
            }
        }

        return emitValue(entry.getSource(), result);
    }

    /**
     * Completes once the source, after skipping its first item, emits a value matching the expected one.
     *
     * @param source   the source to watch.
     * @param expected the val to check for.
     * @return the result of the emission.
     */
    @SuppressWarnings("unchecked")
    public static <T> CompletableSource emitValue(final Observable<T> source, final T expected) {
        // Comparable values match once the source reaches or passes them, and other values need
        // exact equality. Example: expected 3 with emissions 5, 2, 4 drops 5, rejects 2 and
        // completes on 4.
        final Comparator<T> comparing = expected instanceof Comparable<?> ? (Comparator<T>) (Comparator<?>) NATURAL_ORDER : null;
        return emitComparing(source, expected, comparing);
    }

    // With a comparator, values at or past expr match; otherwise only equal values do.
    @SuppressWarnings("unchecked")
    public static <T> CompletableSource emitComparing(final Observable<T> source, final T expr, final @Nullable Comparator<T> comparing) {
        final Predicate predicate;
        if (comparing != null) {
            predicate = ignored -> comparing.compare((T) ignored, expr) >= 0;
        } else {
            predicate = new EqualsPredicate(expr);
        }

        // The first emitted item is dropped even if it would match, so only a later emission can
        // complete the result.
        return source.skip(1L).filter(predicate).take(1L).ignoreElements();
    }
}
