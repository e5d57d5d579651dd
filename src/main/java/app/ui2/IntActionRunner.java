package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

public final class IntActionRunner implements u282.u52c_2 {
   public IntActionRunner() {
   }

   @Override
   public final void Ϳ(int height) {
      // Forwards the received height unchanged to TransferReceiveFragment.forwardKeyboardOpened.
      TransferReceiveFragment.forwardKeyboardOpened(height);
   }

   public IntActionRunner(int unused) {
   }
}
