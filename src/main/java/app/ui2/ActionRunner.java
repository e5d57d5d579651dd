/*
 * Emoji backspace listener that passes each backspace click to a static method on the transfer
 * receive fragment; it keeps no state of its own.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;

public final class ActionRunner implements OnEmojiBackspaceClickListener {

    public ActionRunner() {
    }

    @Override
    public final void onEmojiBackspaceClick() {
        TransferReceiveFragment.forwardBackspace();
    }

    public ActionRunner(int i) {
    }
}
