package app.garvarex;

import functions.ErrorFunction;

public final class ThrowableHandlerThird implements ErrorFunction {
    public ThrowableHandlerThird() {
    }

    /**
     * Sends the Throwable to logError2; that call's return value is the result.
     */
    @Override // functions.ErrorFunction
    public final Object invoke(Object obj) {
        return GarvaRexFragment.logError2((Throwable) obj);
    }

    public ThrowableHandlerThird(int i) {
    }
}
