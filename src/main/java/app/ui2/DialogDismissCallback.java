/*
 * Material dialog button callback that dismisses the dialog on any button press, whichever
 * DialogAction was clicked, and does nothing else.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DialogDismissCallback implements MaterialDialog.SingleButtonCallback {
   public DialogDismissCallback() {
   }

   @Override
   public final void onClick(MaterialDialog dialog, DialogAction action) {
      dialog.dismiss();
   }

   public DialogDismissCallback(int unused) {
   }
}
