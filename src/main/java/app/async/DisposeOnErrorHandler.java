/*
 * Adapts a Disposable into a Kotlin one-argument callback that disposes it and returns Unit.
 */
package app.async;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.jvm.functions.Function1;

public final class DisposeOnErrorHandler implements Function1 {

    public final Disposable resource;

    public DisposeOnErrorHandler(Disposable resource) {
        this.resource = resource;
    }

    @Override
    public final Object invoke(Object error) {
        // The error argument is ignored, so every invocation disposes.
        resource.dispose();
        return Unit.INSTANCE;
    }
}
