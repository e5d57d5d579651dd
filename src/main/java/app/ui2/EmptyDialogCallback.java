package app.ui2;

import com.afollestad.dialogs.u529_2;

import u129.u37f_2;

/**
 * The handler does nothing with the dialog or the action it receives. The int constructor argument
 * is unused.
 */
public final class EmptyDialogCallback implements u529_2.u5ef_2 {

    public EmptyDialogCallback() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, u37f_2 action) {
    }

    public EmptyDialogCallback(int i) {
    }
}
