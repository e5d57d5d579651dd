package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import u129.u37f_2;

public final class DialogDismissCallback implements MaterialDialog.SingleButtonCallback {
   public DialogDismissCallback() {
   }

   @Override
   public final void Ϳ(MaterialDialog dialog, u37f_2 action) {
      // Dismisses the dialog that was passed in; the second argument is ignored.
      dialog.dismiss();
   }

   public DialogDismissCallback(int unused) {
   }
}
