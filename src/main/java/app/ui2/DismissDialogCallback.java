/*
 * MaterialDialog callback that closes the dialog on any action; the constructor argument is
 * ignored, so both constructors give identical instances.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DismissDialogCallback implements MaterialDialog.SingleButtonCallback {
   public DismissDialogCallback() {
   }

   @Override
   public final void onClick(MaterialDialog dialog, DialogAction which) {
      dialog.dismiss();
   }

   public DismissDialogCallback(int i) {
   }
}
