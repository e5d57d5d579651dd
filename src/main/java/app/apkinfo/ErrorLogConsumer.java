/*
 * RxJava consumer that casts each received value to Throwable and prints its stack trace.
 */
package app.apkinfo;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
    public ErrorLogConsumer() {

    }

    @Override
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }

    public ErrorLogConsumer(int i) {
    }
}
