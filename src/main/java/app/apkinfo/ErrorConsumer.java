/*
 * RxJava error consumer that casts each received object to Throwable and passes it to
 * AllAppFragment.handleError.
 */
package app.apkinfo;

import com.tellevo.app.AllAppFragment;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public ErrorConsumer() {}

    @Override
    public final void accept(Object error) {
        AllAppFragment.handleError((Throwable) error);
    }

    public ErrorConsumer(int i) {}
}
