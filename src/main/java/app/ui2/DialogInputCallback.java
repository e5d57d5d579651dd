package app.ui2;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.fragment.DolphinFolderFragment;

import dialog.DialogAction;

/**
 * Dialog callback that passes an empty string, the target, the fragment, the dialog and the chosen
 * action to forwardListFiles.
 */
public final class DialogInputCallback implements u529_2.u5ef_2 {
   public final String title;
   public final SmbFileHandler target;
   public final DolphinFolderFragment fragment;

   public DialogInputCallback(String title, SmbFileHandler target, DolphinFolderFragment fragment) {
      this.title = title;
      this.target = target;
      this.fragment = fragment;
   }

   @Override
   public final void Ϳ(u529_2 dialog, DialogAction which) {
      DolphinFolderFragment.forwardListFiles("", target, fragment, dialog, which);
   }
}
