/*
 * Emoji backspace listener whose Ϳ method forwards each call to
 * TransferSendFragment.onBackspaceClicked, with no state or checks of its own.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferSendFragment;

import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;

public final class TransferSendRunnable implements OnEmojiBackspaceClickListener {
   public TransferSendRunnable() {
   }

   @Override
   public final void Ϳ() {
      TransferSendFragment.onBackspaceClicked();
   }

   public TransferSendRunnable(int unused) {
   }
}
