/*
 * Soft-keyboard listener that forwards the opened keyboard's size straight to the static
 * TransferSendFragment.onKeyboardOpened; the int constructor's argument is ignored.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferSendFragment;

import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

public final class TransferSendCallback2 implements OnSoftKeyboardOpenListener  {
    public TransferSendCallback2() {}

    @Override
    public final void onKeyboardOpened(int size) {
        TransferSendFragment.onKeyboardOpened(size);
    }

    public TransferSendCallback2(int i) {}
}
