package app.ui2;

import com.tellevo.file.fragment.FolderFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Casts to Throwable, so any other argument throws ClassCastException.
 */
public final class FragmentErrorConsumer implements Consumer {
    public FragmentErrorConsumer() {}

    @Override
    public final void accept(Object obj) {
        FolderFragment.handleError((Throwable) obj);
    }

    public FragmentErrorConsumer(int i) {}
}
