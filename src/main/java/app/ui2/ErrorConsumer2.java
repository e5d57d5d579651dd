package app.ui2;

import com.tellevo.file.fragment.FolderChooserDialogFragment;

import reactive.ErrorConsumer;

/**
 * Errors go to FolderChooserDialogFragment.logError. The input must be a Throwable.
 */
public final class ErrorConsumer2 implements ErrorConsumer {

    public ErrorConsumer2() {
    }

    @Override
    public final void accept(Object obj) {
        FolderChooserDialogFragment.logError((Throwable) obj);
    }

    public ErrorConsumer2(int i) {
    }
}
