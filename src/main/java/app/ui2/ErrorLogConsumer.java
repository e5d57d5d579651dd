/*
 * RxJava consumer that casts each value to Throwable and hands it to FolderFragment.logError, so a
 * non-Throwable value throws ClassCastException.
 */
package app.ui2;

import com.tellevo.file.fragment.FolderFragment;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {

    public ErrorLogConsumer() {
    }

    @Override
    public final void accept(Object throwable) {
        FolderFragment.logError((Throwable) throwable);
    }

    public ErrorLogConsumer(int i) {
    }
}
