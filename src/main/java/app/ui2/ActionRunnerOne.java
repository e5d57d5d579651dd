/*
 * Listens for the emoji keyboard closing and forwards each close event to
 * TransferReceiveFragment.forwardKeyboardClosed; the int constructor does nothing.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

public final class ActionRunnerOne implements OnSoftKeyboardCloseListener {
   public ActionRunnerOne() {
   }

   @Override
   public final void onKeyboardClose() {
      TransferReceiveFragment.forwardKeyboardClosed();
   }

   public ActionRunnerOne(int unused) {
   }
}
