/*
 * MaterialDialog button callback that captures an SMB target and a folder fragment when built, and
 * on each click hands them, together with the dialog and the pressed action, to
 * DolphinFolderFragment.forwardListFiles.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.fragment.DolphinFolderFragment;

import com.afollestad.materialdialogs.DialogAction;

public final class DialogInputCallback implements MaterialDialog.SingleButtonCallback {
   public final String title;
   public final SmbFileHandler target;
   public final DolphinFolderFragment fragment;

   /**
    * The fields are final, so one instance always forwards the same target and fragment.
    */
   public DialogInputCallback(String title, SmbFileHandler target, DolphinFolderFragment fragment) {
      this.title = title;
      this.target = target;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(MaterialDialog dialog, DialogAction which) {
      DolphinFolderFragment.forwardListFiles("", target, fragment, dialog, which);
   }
}
