package app.ui2;

import com.afollestad.dialogs.u529_2;

import dialog.DialogAction;

public final class DismissDialogCallback implements u529_2.u5ef_2 {
   public DismissDialogCallback() {
   }

   /**
    * Dismisses the dialog whatever action was chosen.
    */
   @Override
   public final void Ϳ(u529_2 dialog, DialogAction which) {
      dialog.dismiss();
   }

   public DismissDialogCallback(int i) {
   }
}
