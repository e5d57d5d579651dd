package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

public final class ActionRunnerOne implements u282.u52b_2 {
   public ActionRunnerOne() {
   }

   @Override
   public final void Ϳ() {
      // Each call forwards to TransferReceiveFragment.forwardKeyboardClosed with no arguments.
      TransferReceiveFragment.forwardKeyboardClosed();
   }

   public ActionRunnerOne(int unused) {
   }
}
