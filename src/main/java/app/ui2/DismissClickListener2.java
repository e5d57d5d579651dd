/*
 * Dialog button listener that dismisses the dialog it is attached to, whichever button was
 * pressed; it keeps no state.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
   public DismissClickListener2() {
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }

   public DismissClickListener2(int i) {
   }
}
