/*
 * RxJava consumer that casts each received object to Throwable and hands it to a static error
 * logger on the folder chooser fragment.
 */
package app.ui2;

import com.tellevo.file.fragment.FolderChooserDialogFragment;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer2 implements Consumer {

    public ErrorConsumer2() {
    }

    @Override
    public final void accept(Object obj) {
        FolderChooserDialogFragment.logError((Throwable) obj);
    }

    public ErrorConsumer2(int i) {
    }
}
