/*
 * Dialog button listener that passes the dialog and the pressed button index straight to
 * ZipExtractDialogFragment.dismissDialog and keeps no state of its own.
 */
package app.ui2;

import android.content.DialogInterface;

import com.tellevo.file.fragment.ZipExtractDialogFragment;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
   public ClickDispatcher() {
   }

   @Override
   public final void onClick(DialogInterface dialogs, int which) {
      ZipExtractDialogFragment.dismissDialog(dialogs, which);
   }

   public ClickDispatcher(int i) {
   }
}
