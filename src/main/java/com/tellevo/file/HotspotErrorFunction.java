package com.tellevo.file;

import function.ErrorFunction;

public final class HotspotErrorFunction implements ErrorFunction {
    public HotspotErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Throwable; any other type throws ClassCastException.
        return HotspotService.logError((Throwable) obj);
    }

    public HotspotErrorFunction(int i) {
    }
}
