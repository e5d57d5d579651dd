/*
 * A Kotlin one-argument function that casts its input to Throwable and returns what
 * HotspotService.logError returns.
 */
package com.tellevo.file;

import kotlin.jvm.functions.Function1;

public final class HotspotErrorFunction implements Function1 {
    public HotspotErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return HotspotService.logError((Throwable) obj);
    }

    public HotspotErrorFunction(int i) {
    }
}
