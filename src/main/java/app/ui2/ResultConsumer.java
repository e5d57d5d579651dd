package app.ui2;

import app.event.StatusCodes;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * getClass throws NullPointerException for a null event; nothing else is done.
 */
public final class ResultConsumer implements Consumer {
    public ResultConsumer() {}

    @Override
    public final void accept(Object obj) {
        ((StatusCodes) obj).getClass();
    }

    public ResultConsumer(int i) {}
}
