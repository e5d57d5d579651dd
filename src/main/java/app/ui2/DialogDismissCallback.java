package app.ui2;

import com.afollestad.dialogs.u529_2;

import u129.u37f_2;

public final class DialogDismissCallback implements u529_2.u5ef_2 {
   public DialogDismissCallback() {
   }

   @Override
   public final void Ϳ(u529_2 dialog, u37f_2 action) {
      // Dismisses the dialog that was passed in; the second argument is ignored.
      dialog.dismiss();
   }

   public DialogDismissCallback(int unused) {
   }
}
