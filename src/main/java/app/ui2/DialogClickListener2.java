/*
 * Stateless dialog button listener that forwards every click to
 * StorageAccessDialogFragment.onCancelClicked; the int constructor ignores its argument.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
   public DialogClickListener2() {
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      StorageAccessDialogFragment.onCancelClicked(dialogInterface, i);
   }

   public DialogClickListener2(int i) {
   }
}
