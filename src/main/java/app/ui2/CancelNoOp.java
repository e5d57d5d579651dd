/*
 * Dialog cancel listener whose onCancel does nothing, so cancelling has no side effect here.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelNoOp implements DialogInterface.OnCancelListener {
   public CancelNoOp() {
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
   }

   public CancelNoOp(int unused) {
   }
}
