/*
 * Emoji keyboard open listener that forwards each open event, with the reported keyboard height,
 * to TransferReceiveFragment.forwardKeyboardOpened.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

public final class IntActionRunner implements OnSoftKeyboardOpenListener {
   public IntActionRunner() {
   }

   @Override
   public final void onKeyboardOpen(int height) {
      TransferReceiveFragment.forwardKeyboardOpened(height);
   }

   public IntActionRunner(int unused) {
   }
}
