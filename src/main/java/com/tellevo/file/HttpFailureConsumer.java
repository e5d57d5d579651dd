package com.tellevo.file;

import consumer.ErrorConsumer;

public final class HttpFailureConsumer implements ErrorConsumer {
    public HttpFailureConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // Forwards to logException, whereas HttpErrorConsumer calls logError. The argument must be
        // a Throwable.
        HttpService.logException((Throwable) obj);
    }

    public HttpFailureConsumer(int i) {
    }
}
