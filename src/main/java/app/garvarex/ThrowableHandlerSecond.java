package app.garvarex;

import functions.ErrorFunction;

public final class ThrowableHandlerSecond implements ErrorFunction {
    public ThrowableHandlerSecond() {
    }

    /**
     * Sends the Throwable to logError4; that call's return value is the result.
     */
    @Override // functions.ErrorFunction
    public final Object invoke(Object obj) {
        return GarvaRexFragment.logError4((Throwable) obj);
    }

    public ThrowableHandlerSecond(int i) {
    }
}
