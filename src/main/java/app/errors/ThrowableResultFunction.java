/*
 * Adapts CreateFolderResult.fromError into an untyped Kotlin two-argument function.
 */
package app.errors;

import kotlin.jvm.functions.Function2;

import results.AccountInfoResult;

public final class ThrowableResultFunction implements Function2 {

    public ThrowableResultFunction() {
    }

    @Override
    public final Object invoke(final Object left, final Object right) {
        // Left must be a Throwable and right an AccountInfoResult, or the casts throw
        // ClassCastException.
        return CreateFolderResult.fromError((Throwable) left, (AccountInfoResult) right);
    }

    public ThrowableResultFunction(final int unused) {
    }
}
