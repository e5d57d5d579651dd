package app.garvarex;

import functions.ErrorFunction;

public final class ThrowableHandlerFirst implements ErrorFunction {
    public ThrowableHandlerFirst() {
    }

    /**
     * Sends the Throwable to printErrorUnit; that call's return value is the result.
     */
    @Override // functions.ErrorFunction
    public final Object invoke(Object obj) {
        return GarvaRexFragment.printErrorUnit((Throwable) obj);
    }

    public ThrowableHandlerFirst(int i) {
    }
}
