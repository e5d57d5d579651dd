package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import u129.u37f_2;

/**
 * The handler does nothing with the dialog or the action it receives. The int constructor argument
 * is unused.
 */
public final class EmptyDialogCallback implements MaterialDialog.SingleButtonCallback {

    public EmptyDialogCallback() {
    }

    @Override
    public final void Ϳ(MaterialDialog dialog, u37f_2 action) {
    }

    public EmptyDialogCallback(int i) {
    }
}
