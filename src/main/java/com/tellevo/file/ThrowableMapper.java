/*
 * Kotlin one-argument function that casts its argument to Throwable and returns the result of
 * ClientService.logFailure for it.
 */
package com.tellevo.file;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapper implements Function1 {
    public ThrowableMapper() {}

    @Override
    public final Object invoke(Object throwable) {
        return ClientService.logFailure((Throwable)throwable);
    }

    public ThrowableMapper(int index) {}
}
