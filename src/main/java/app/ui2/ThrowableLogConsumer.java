/*
 * RxJava consumer that casts each item to Throwable and passes it to the static
 * FileChooserDialogFragment.logError.
 */
package app.ui2;

import com.tellevo.file.fragment.FileChooserDialogFragment;

public final class ThrowableLogConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public ThrowableLogConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        FileChooserDialogFragment.logError((Throwable) obj);
    }

    public ThrowableLogConsumer(int marker) {
    }
}
