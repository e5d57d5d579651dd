/*
 * Callback whose call forwards to the transfer send fragment's static onKeyboardClosed, passing no
 * arguments and holding no state.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferSendFragment;

import listener.Callback;

public final class TransferSendAction implements Callback {

    public TransferSendAction() {
    }

    @Override
    public final void call() {
        TransferSendFragment.onKeyboardClosed();
    }

    public TransferSendAction(int i) {
    }
}
