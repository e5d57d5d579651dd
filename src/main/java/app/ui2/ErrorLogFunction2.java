package app.ui2;

import lang.Unit;

import functions.ErrorFunction;

public final class ErrorLogFunction2 implements ErrorFunction {
    public ErrorLogFunction2() {
    }

    @Override
    public final Object invoke(Object value) {
        this.invoke((Throwable) value);
        return Unit.INSTANCE;
    }

    /**
     * Prints to standard error. A null argument throws NullPointerException.
     */
    public final void invoke(Throwable e) {
        e.printStackTrace();
    }

    public ErrorLogFunction2(int i) {
    }
}
