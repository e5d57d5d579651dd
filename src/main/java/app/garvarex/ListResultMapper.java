package app.garvarex;

import java.util.List;

import functions.ErrorFunction;

public final class ListResultMapper implements ErrorFunction {
    public ListResultMapper() {
    }

    /**
     * Input must be a List, or the cast throws ClassCastException before streaming.
     */
    @Override // functions.ErrorFunction
    public final Object invoke(Object obj) {
        return Observable.stream((List) obj);
    }

    public ListResultMapper(int i) {
    }
}
