/*
 * An RxJava consumer that casts each item to Throwable and passes it to HttpService.logException.
 */
package com.tellevo.file;

import io.reactivex.rxjava3.functions.Consumer;

public final class HttpFailureConsumer implements Consumer {
    public HttpFailureConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        HttpService.logException((Throwable) obj);
    }

    public HttpFailureConsumer(int i) {
    }
}
