/*
 * Platform dialog click listener that dismisses the dialog for every button, ignoring which button
 * index was pressed.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
   public DialogDismissListener() {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   public DialogDismissListener(int unused) {
   }
}
