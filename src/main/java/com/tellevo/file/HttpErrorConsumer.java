/*
 * An RxJava consumer that casts each item to Throwable and passes it to HttpService.logError.
 */
package com.tellevo.file;

import io.reactivex.rxjava3.functions.Consumer;

public final class HttpErrorConsumer implements Consumer {
    public HttpErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        HttpService.logError((Throwable) obj);
    }

    public HttpErrorConsumer(int i) {
    }
}
