package app.ui2;

import com.tellevo.file.fragment.TransferSendFragment;

import u282.u37f_2;

public final class TransferSendRunnable implements u37f_2 {
   public TransferSendRunnable() {
   }

   @Override
   public final void Ϳ() {
      // Holds no state; each call forwards to TransferSendFragment.onBackspaceClicked.
      TransferSendFragment.onBackspaceClicked();
   }

   public TransferSendRunnable(int unused) {
   }
}
