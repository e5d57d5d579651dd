package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.InputTextDialogFragment;

/**
 * Holds no fragment reference; cancelling goes to the static
 * DolphinFolderFragment.onInputCancelled.
 */
public final class CancelListener2 implements InputTextDialogFragment.OnCancelListener {
    public CancelListener2() {}

    @Override
    public final void onCancel() {
        DolphinFolderFragment.onInputCancelled();
    }

    public CancelListener2(int i) {}
}
