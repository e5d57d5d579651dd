package com.tellevo.file;

import consumer.ErrorConsumer;

public final class HttpErrorConsumer implements ErrorConsumer {
    public HttpErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // The argument must be a Throwable; any other type throws ClassCastException.
        HttpService.logError((Throwable) obj);
    }

    public HttpErrorConsumer(int i) {
    }
}
